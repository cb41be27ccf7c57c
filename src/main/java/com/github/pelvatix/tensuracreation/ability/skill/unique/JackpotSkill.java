/*
 * Implements a unique skill with five modes, passive dodge and damage boosts, and a toggle that
 * adds speed modifiers. When the config option is on, only one player may own the skill: the first
 * unlocker is recorded in UniqueSkillSaveData and later unlocks by anyone else are refused. Mode 1
 * is a held counter. Holding applies modifiers under the COUNTER UUID, and the damage and
 * projectile hooks use hasFullCounter to detect that state, then reflect the hit, start a cooldown
 * and strip the modifiers. Mode 2 teleports along the look ray, modes 3 and 4 only report that
 * they are unavailable, and mode 5 hands out an item. Static handlers scale melee and arrow damage
 * for attackers that have the skill in a slot.
 */
package com.github.pelvatix.tensuracreation.ability.skill.unique;

import com.github.pelvatix.tensuracreation.config.Config;
import com.github.pelvatix.tensuracreation.registry.item.AllItems;
import com.github.pelvatix.tensuracreation.registry.skill.AllSkills;
import com.github.manasmods.manascore.api.skills.ManasSkill;
import com.github.manasmods.manascore.api.skills.ManasSkillInstance;
import com.github.manasmods.manascore.api.skills.SkillAPI;
import com.github.manasmods.manascore.api.skills.event.UnlockSkillEvent;
import com.github.manasmods.tensura.ability.SkillUtils;
import com.github.manasmods.tensura.ability.TensuraSkillInstance;
import com.github.manasmods.tensura.ability.skill.Skill;
import com.github.manasmods.tensura.client.particle.TensuraParticleHelper;
import com.github.manasmods.tensura.entity.magic.TensuraProjectile;
import com.github.manasmods.tensura.registry.particle.TensuraParticles;
import com.github.manasmods.tensura.util.damage.DamageSourceHelper;
import com.github.manasmods.tensura.util.damage.TensuraDamageSource;
import com.github.manasmods.tensura.world.savedata.UniqueSkillSaveData;

import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.EntityDamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.ForgeMod;
import net.minecraftforge.event.entity.ProjectileImpactEvent;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.IForgeRegistry;

@Mod.EventBusSubscriber
public class JackpotSkill extends Skill {

    @Override
    public double getObtainingEpCost() {
        return 100000;
    }

    /**
     * HIGH priority lets the cancel happen before normal-priority listeners see the unlock.
     * Nothing happens unless the unlocked skill is this one and Config.JACKPOT_UNIQUE is on.
     */
    @SubscribeEvent(priority = EventPriority.HIGH)
    public void onUnlockSkill(UnlockSkillEvent event) {
        ManasSkill skill = event.getSkillInstance().getSkill();
        if (skill == AllSkills.JACKPOT_SKILL.get() && Config.JACKPOT_UNIQUE.get()) {
            Entity entity = event.getEntity();
            if (entity instanceof ServerPlayer player) {
                IForgeRegistry<ManasSkill> registry = SkillAPI.getSkillRegistry();
                ResourceLocation skillId = registry.getKey(skill);

                // A skill with no registry key is let through without any ownership record.
                if(skillId != null) {
                    UniqueSkillSaveData data = UniqueSkillSaveData.get(player.m_9236_().m_7654_().m_129783_());
                    // The first unlocker claims the skill. A later unlock by the same UUID passes
                    // untouched, while any other player is cancelled and sent the red
                    // already_owned message.
                    if (data.hasSkill(skillId)) {
                        // If this player does not own the skill
                        if (!data.getOwner(skillId).equals(player.m_20148_())) {
                            event.setCanceled(true);
                            player.m_5661_(Component.m_237115_("tensuracreation.skill.unique.already_owned").m_130940_(ChatFormatting.RED), false);
                        }
                    } else {
                        data.addSkill(skillId, player.m_20148_());
                    }
                }
            }
        }
    }

    /**
     * Modes run from 1 to 5; nextMode wraps within this range and getModeName maps each number to
     * a translation key.
     */
    private final int numModes = 5;

    /**
     * Passed as a string to addHeldAttributeModifier and parsed back in hasFullCounter, so both
     * uses always name the same modifier; changing one without the other breaks counter detection.
     */
    protected static final String COUNTER = "d621dabb-6d0d-44d0-a343-d369878980ca";
    /**
     * UUID under which onToggle both adds and removes the Thought Acceleration modifiers.
     */
    protected static final UUID ACCELERATION = UUID.fromString("46dc6eee-34a9-4a6c-ad3d-58048cb06c6f");

    @Override
    public ResourceLocation getSkillIcon() {
        return new ResourceLocation("tensuracreation", "textures/skill/unique/jackpot.png");
    }

    public JackpotSkill() {
        super(SkillType.UNIQUE);
        // Registering the instance is what lets the non-static onUnlockSkill handler receive
        // events.
        MinecraftForge.EVENT_BUS.register(this);
    }

    @Override
    public void addHeldAttributeModifiers(ManasSkillInstance instance, LivingEntity entity) {
        // Clearing first keeps the modifiers from stacking, and a call in another mode or during
        // cooldown leaves none. The six COUNTER modifiers use MULTIPLY_TOTAL with -1, which
        // multiplies each attribute by (1 + -1) = 0, so those attributes drop to zero while Royal
        // Guard is held off cooldown.
        this.removeHeldAttributeModifiers(instance, entity);
        if (instance.getMode() == 1 && !instance.onCoolDown()) {
            super.addHeldAttributeModifiers(instance, entity);

            this.addHeldAttributeModifier(Attributes.f_22279_, COUNTER, -1, AttributeModifier.Operation.MULTIPLY_TOTAL);
            this.addHeldAttributeModifier(Attributes.f_22283_, COUNTER, -1, AttributeModifier.Operation.MULTIPLY_TOTAL);
            this.addHeldAttributeModifier(Attributes.f_22281_, COUNTER, -1, AttributeModifier.Operation.MULTIPLY_TOTAL);
            this.addHeldAttributeModifier(Attributes.f_22284_, COUNTER, -1, AttributeModifier.Operation.MULTIPLY_TOTAL);
            this.addHeldAttributeModifier(ForgeMod.REACH_DISTANCE.get(), COUNTER, -1, AttributeModifier.Operation.MULTIPLY_TOTAL);
            this.addHeldAttributeModifier(ForgeMod.SWIM_SPEED.get(), COUNTER, -1, AttributeModifier.Operation.MULTIPLY_TOTAL);
        }
    }

    @Override
    public boolean canBeToggled(ManasSkillInstance instance, LivingEntity entity) {
        // Toggling is allowed in every mode, so Thought Acceleration does not depend on which mode
        // is selected.
        return true;
    }

    @Override
    public int modes() {
        return numModes;
    }

    @Override
    public int nextMode(LivingEntity entity, TensuraSkillInstance instance, boolean reverse) {
        if (reverse) {
            // Reverse from 1 wraps to 5, and forward from 5 wraps to 1. For example, mode 3 goes
            // to 4 forward and to 2 backward.
            return instance.getMode() == 1 ? numModes : instance.getMode() - 1;
        } else {
            return instance.getMode() == numModes ? 1 : instance.getMode() + 1;
        }
    }

    @Override
    public Component getModeName(int curMode) {
        return switch (curMode) {
            case 1 -> Component.m_237115_("tensuracreation.skill.mode.jackpot.royal_guard");
            case 2 -> Component.m_237115_("tensuracreation.skill.mode.jackpot.trickster");
            case 3 -> Component.m_237115_("tensuracreation.skill.mode.jackpot.rebellion");
            case 4 -> Component.m_237115_("tensuracreation.skill.mode.jackpot.ivory_and_ebony");
            case 5 -> Component.m_237115_("tensuracreation.skill.mode.jackpot.summon_dr_faust");
            // Numbers outside 1 to 5 get an empty component.
            default -> Component.m_237119_();
        };
    }

    // Mode 1: Royal Guard
    /**
     * Works as guarded counter (recoil) (A.K.A Instant Block)
     */
    @Override
    public boolean onHeld(ManasSkillInstance instance, LivingEntity entity, int heldTicks) {
        if (instance.getMode() != 1) return false;
        if (instance.onCoolDown()) return false;
        // For players without mastery, the f_35938_ flag is switched off while the skill is held.
        // mayBuild is recorded only when that flag was on, so onRelease restores only what holding
        // took and never grants it to a player who lacked it.
        if (entity instanceof Player player && !instance.isMastered(entity)) {
            if (player.m_150110_().f_35938_) instance.getOrCreateTag().m_128379_("mayBuild", true);
            player.m_150110_().f_35938_ = false;
            player.m_36321_();
        }
        return true;
    }

    @Override
    public void onRelease(ManasSkillInstance instance, LivingEntity entity, int heldTicks) {
        // give back the build permission that holding took
        if (entity instanceof Player player && instance.getOrCreateTag().m_128471_("mayBuild")) {
            player.m_150110_().f_35938_ = true;
            instance.getOrCreateTag().m_128473_("mayBuild");
        }
    }

    @Override
    public void onBeingDamaged(ManasSkillInstance instance, LivingAttackEvent e) {
        // 25% chance to dodge direct attacks while the skill is in a slot
        if (!e.isCanceled()) {
            LivingEntity entity = e.getEntity();
            if (isInSlot(entity)) {
                DamageSource damageSource = e.getSource();
                // The dodge roll applies only when m_19378_ and m_19387_ are both false and the
                // source's m_7640_ and m_7639_ are the same non-null entity. Hits where those two
                // entities differ are not dodged here.
                if (!damageSource.m_19378_()) {
                    if (!damageSource.m_19387_()) {
                        if (damageSource.m_7640_() != null) {
                            if (damageSource.m_7640_() == damageSource.m_7639_()) {
                                // Dodges when the random float is at most 0.25, roughly one hit in
                                // four.
                                if (!(entity.m_217043_().m_188501_() > 0.25F)) {
                                    entity.m_9236_().m_6263_(null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), SoundEvents.f_12318_, SoundSource.PLAYERS, 2.0F, 1.0F);
                                    // A dodge plays a sound at the entity and cancels the event,
                                    // and canNegateDodge can then undo the cancel.
                                    e.setCanceled(true);

                                    // special (extreme) circumstances
                                    if (SkillUtils.canNegateDodge(entity, damageSource)) {
                                        e.setCanceled(false);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        // The counter section does not check isCanceled, so a held Royal Guard still reflects a
        // hit that the dodge above already cancelled.
        LivingEntity entity = e.getEntity();
        if (instance.getMode() != 1) return;
        // check for cooldown and if holding the skill
        if (!(instance.onCoolDown() || !hasFullCounter(entity))) {
            // Reaching here needs mode 1, no cooldown and the COUNTER modifier present, which
            // means the skill is currently being held.
            DamageSource damageSource = e.getSource();
            // if damage comes from entity (can be projectile)
            if (!damageSource.m_19378_() && damageSource.m_7639_() != null) {
                // If damage source is tensura's and ignore barrier >= 1 then return
                if (damageSource instanceof TensuraDamageSource source && source.getIgnoreBarrier() >= 1) return;

                // cooldown + remove ALL attribute here, before the reflected hit can be countered back
                instance.setCoolDown(5);
                removeHeldAttributeModifiers(instance, entity);

                // reflect the damage back to the attacker
                Entity sourceEntity = damageSource.m_7639_();
                if (sourceEntity != null) {
                    sourceEntity.f_19802_ = 0;
                    // Reflected damage is 2.5 times the incoming amount; an 8-point hit sends 20
                    // back. The source is converted through DamageSourceHelper.turnTensura with
                    // this entity as the new cause.
                    sourceEntity.m_6469_(DamageSourceHelper.turnTensura(damageSource, entity), e.getAmount() * 2.5F);
                }

                // cancel event - will lead to cancel damage
                e.setCanceled(true);

                // eye-pleasing animation + sound effect
                TensuraParticleHelper.addServerParticlesAroundSelf(entity, TensuraParticles.YELLOW_LIGHTNING_SPARK.get());
                TensuraParticleHelper.spawnServerParticles(entity.f_19853_, TensuraParticles.YELLOW_LIGHTNING_SPARK.get(), entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), 55, 0.08, 0.08, 0.08, 0.5, true);
                entity.m_21011_(InteractionHand.MAIN_HAND, true);
                entity.f_19853_.m_6263_(null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), SoundEvents.f_12521_, SoundSource.PLAYERS, 1.0F, 1.0F);
            }
        }
    }

    @Override
    public void onProjectileHit(ManasSkillInstance instance, LivingEntity entity, ProjectileImpactEvent e) {
        // 25% chance to dodge projectiles while the skill is in a slot
        if (isInSlot(entity)) {
            // Projectiles flagged by isProjectileAlwaysHit skip the roll. Otherwise the same
            // at-most-0.25 roll as melee cancels the impact.
            if (!SkillUtils.isProjectileAlwaysHit(e.getProjectile())) {
                if (!(entity.m_217043_().m_188501_() > 0.25F)) {
                    entity.m_9236_().m_6263_(null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), SoundEvents.f_12318_, SoundSource.PLAYERS, 2.0F, 1.0F);
                    e.setCanceled(true);
                }
            }
        }

        // As in onBeingDamaged, the counter runs whether or not the dodge already cancelled the
        // impact.
        if (instance.getMode() != 1) return;
        // check for cooldown and if holding the skill
        if (!(instance.onCoolDown() || !hasFullCounter(entity))) {
            // reverse projectile movement
            Projectile projectile = e.getProjectile();
            Vec3 location = e.getRayTraceResult().m_82450_();
            // The projectile is placed at the impact point and its velocity is turned around and
            // scaled by 2.0, so (0, 0, 1) becomes (0, 0, -2). The defender is passed to m_5602_.
            // Only TensuraProjectile damage is multiplied by 2.5; other projectiles keep their own
            // damage.
            projectile.m_146884_(location);
            Vec3 reverse = projectile.m_20184_().m_82548_().m_82490_(2.0);
            projectile.m_20256_(reverse);
            projectile.m_5602_(entity);
            if (projectile instanceof TensuraProjectile tensuraProjectile) {
                tensuraProjectile.setDamage(tensuraProjectile.getDamage() * 2.5F);
            }

            // cancel event - will lead to cancel damage
            e.setCanceled(true);

            // cooldown + remove ALL attribute here
            instance.setCoolDown(5);
            // Here the cooldown is set after the projectile is sent back, whereas onBeingDamaged
            // sets it before dealing the reflected hit.
            removeHeldAttributeModifiers(instance, entity);

            // eye-pleasing animation + sound effect
            TensuraParticleHelper.addServerParticlesAroundSelf(entity, TensuraParticles.YELLOW_LIGHTNING_SPARK.get());
            TensuraParticleHelper.spawnServerParticles(entity.f_19853_, TensuraParticles.YELLOW_LIGHTNING_SPARK.get(), entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), 55, 0.08, 0.08, 0.08, 0.5, true);
            entity.m_21011_(InteractionHand.MAIN_HAND, true);
            entity.f_19853_.m_6263_(null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), SoundEvents.f_12521_, SoundSource.PLAYERS, 1.0F, 1.0F);
        }
    }

    // The counter modifier is only present while Royal Guard is held and off cooldown
    public static boolean hasFullCounter(LivingEntity entity) {
        // Only the f_22279_ attribute, one of the six that addHeldAttributeModifiers changes,
        // serves as the marker. An entity without that attribute never counts as countering.
        AttributeInstance attributeInstance = entity.m_21051_(Attributes.f_22279_);
        if (attributeInstance == null) return false;
        return attributeInstance.m_22111_(UUID.fromString(COUNTER)) != null;
    }

    // Mode 2: Trickster
    /**
     * Teleports you to the block you look at, up to 10 blocks away
     */
    @Override
    public void onPressed(ManasSkillInstance instance, LivingEntity entity) {
        // Mode 1 has no case, so pressing in Royal Guard does nothing here; its effect comes only
        // from holding.
        switch (instance.getMode()) {
            case 2 -> {
                // tp
                if (!(entity instanceof Player player)) return;
                Vec3 look = player.m_20154_();
                // The ray starts at the player's position raised by m_20192_ and reaches 10 blocks
                // along m_20154_. ClipContext uses block colliders and Fluid.NONE, so fluids do
                // not stop it.
                Vec3 start = player.m_20182_().m_82520_(0.0, player.m_20192_(), 0.0);
                Vec3 end = start.m_82549_(look.m_82490_(10.0));
                BlockHitResult hit = player.f_19853_.m_45547_(new ClipContext(start, end, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, player));
                // On a miss the player lands at the full 10-block end point, otherwise at the hit
                // point; either way the destination is lifted 0.1 on y.
                Vec3 dest = hit.m_6662_() == HitResult.Type.MISS ? end : hit.m_82450_();
                player.m_6021_(dest.f_82479_, dest.f_82480_ + 0.1, dest.f_82481_);
                player.f_19853_.m_5594_(null, player.m_20183_(), SoundEvents.f_11852_, SoundSource.PLAYERS, 1.0F, 1.0F);
                // particles around the player
                TensuraParticleHelper.addServerParticlesAroundSelf(player, ParticleTypes.f_123760_, 1.0);

                // cooldown
                instance.setCoolDown(5);

                // mastery points
                instance.addMasteryPoint(entity);
            }
            // Modes 3 and 4 only send the coming_soon message with the skill name, styled red.
            case 3 -> {
                if (entity instanceof Player player) {
                    player.m_5661_(Component.m_237110_("tensuracreation.coming_soon", instance.getSkill().getName()).m_6270_(Style.f_131099_.m_131140_(ChatFormatting.RED)), false);
                }
            }
            case 4 -> {
                if (entity instanceof Player player) {
                    player.m_5661_(Component.m_237110_("tensuracreation.coming_soon", instance.getSkill().getName()).m_6270_(Style.f_131099_.m_131140_(ChatFormatting.RED)), false);
                }
            }
            // Each press creates one new DR_FAUST stack and sets no cooldown. When m_36054_
            // returns false, the stack is dropped rather than discarded.
            case 5 -> {
                // give dr faust
                if (entity instanceof Player player) {
                    ItemStack itemStack = new ItemStack(AllItems.DR_FAUST.get(), 1);
                    if (!player.m_150109_().m_36054_(itemStack)) {
                        // drop item
                        player.m_36176_(itemStack, false);
                    }
                }
            }
        }
    }

    /**
     * Toggles on Thought Acceleration
     */
    @Override
    public void onToggleOn(ManasSkillInstance instance, LivingEntity entity) {
        // Both toggle paths call the static onToggle with ACCELERATION, so on and off act on the
        // same modifiers.
        onToggle(instance, entity, ACCELERATION, true);
    }

    /**
     * Toggles off Thought Acceleration
     */
    @Override
    public void onToggleOff(ManasSkillInstance instance, LivingEntity entity) {
        onToggle(instance, entity, ACCELERATION, false);
    }

    /**
     * Adds or removes the movement and attack speed modifiers
     */
    public static void onToggle(ManasSkillInstance instance, LivingEntity entity, UUID uuid, boolean on) {
        // Amounts are chosen from mastery at toggle-on: 0.01 movement and 0.2 attack speed,
        // doubled to 0.02 and 0.4 once mastered. A change in mastery takes effect only after
        // toggling off and on again.
        if (on) {
            entity.m_9236_().m_6263_(null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), SoundEvents.f_11887_, SoundSource.PLAYERS, 1.0F, 1.0F);

            // get movement speed
            AttributeInstance speed = entity.m_21051_(Attributes.f_22279_);
            if (speed != null) {
                AttributeModifier speedModifier = new AttributeModifier(uuid, "Thought Acceleration", instance.isMastered(entity) ? 0.02 : 0.01, AttributeModifier.Operation.ADDITION);
                // The modifier is added only when m_22109_ returns false, so a repeated toggle-on
                // does not apply the same UUID twice.
                if (!speed.m_22109_(speedModifier)) {
                    speed.m_22125_(speedModifier);
                }
            }

            // get attack speed
            AttributeInstance attackSpeed = entity.m_21051_(Attributes.f_22283_);
            if (attackSpeed != null) {
                AttributeModifier speedModifier = new AttributeModifier(uuid, "Thought Acceleration", instance.isMastered(entity) ? 0.4 : 0.2, AttributeModifier.Operation.ADDITION);
                if (!attackSpeed.m_22109_(speedModifier)) {
                    attackSpeed.m_22125_(speedModifier);
                }
            }
        } else {
            // more sound effects
            entity.m_9236_().m_6263_(null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), SoundEvents.f_12049_, SoundSource.PLAYERS, 0.5F, 0.5F);

            // remove movement speed
            AttributeInstance speed = entity.m_21051_(Attributes.f_22279_);
            if (speed != null) {
                // Removal goes by UUID alone, so it does not depend on which amount was added at
                // toggle-on.
                speed.m_22127_(uuid);
            }

            // remove attack speed
            AttributeInstance attackSpeed = entity.m_21051_(Attributes.f_22283_);
            if (attackSpeed != null) {
                attackSpeed.m_22127_(uuid);
            }
        }
    }

    /**
     * Ticks while toggled on
     */
    @Override
    public boolean canTick(ManasSkillInstance instance, LivingEntity entity) {
        // Ticking happens only while toggled on, so onTick's counter advances only then.
        return instance.isToggled();
    }

    /**
     * Adds a mastery point every 10 ticks while toggled on
     */
    @Override
    public void onTick(ManasSkillInstance instance, LivingEntity entity) {
        // activatedTimes lives in the instance tag and is never reset, so it keeps counting across
        // toggles. Points are awarded when it reads 0, 10, 20 and so on, which is one point per
        // ten ticks.
        CompoundTag tag = instance.getOrCreateTag();

        // increase slowly
        int time = tag.m_128451_("activatedTimes");

        // every 10 ticks
        if (time % 10 == 0) {
            addMasteryPoint(instance, entity);
        }

        // increment by one
        tag.m_128405_("activatedTimes", time + 1);
    }

    /**
     * Will increase damage by x1.5
     */
    @SubscribeEvent
    public static void amplifyMeleeDamage(LivingAttackEvent event) {
        // This handler is static and sees every attack event, so the slot check on the attacking
        // player is the only thing limiting it.
        Entity source = event.getSource().m_7639_();
        // The replacement hit below uses the id amplified_melee. Without this early return, that
        // hit would be amplified again on every pass.
        if (event.getSource().m_19385_().equals("amplified_melee")) return;
        // Only sources whose causing entity is a player and whose m_19360_ and m_19387_ are both
        // false qualify.
        if (source instanceof Player player && !event.getSource().m_19360_() && !event.getSource().m_19387_()) {
            if (AllSkills.JACKPOT_SKILL.get().isInSlot(player)) {
                float boosted = event.getAmount() * 1.5F;
                // The original attack is cancelled and re-issued at 1.5 times its amount, so 6
                // becomes 9, using a new EntityDamageSource that carries only the player as its
                // cause.
                event.setCanceled(true);
                DamageSource amplified = new EntityDamageSource("amplified_melee", source);
                event.getEntity().m_6469_(amplified, boosted);
            }
        }
    }

    /**
     * Increase arrow damage by x1.5, once per arrow
     */
    @SubscribeEvent
    public static void onProjectileImpact(ProjectileImpactEvent event) {
        // The shooter can be any living entity with the skill in a slot, not only a player, and
        // only AbstractArrow damage is changed.
        Projectile projectile = event.getProjectile();
        Entity shooter = projectile.m_37282_();
        if (shooter instanceof LivingEntity livingShooter && AllSkills.JACKPOT_SKILL.get().isInSlot(livingShooter)) {
            // The persistent flag keeps the boost to once per arrow even when it triggers several
            // impact events. A base damage of 2.0 becomes 3.0 and stays there instead of growing
            // to 4.5 on a second impact.
            if (projectile instanceof AbstractArrow arrow && !arrow.getPersistentData().m_128471_("tensuracreation.jackpot_amplified")) {
                arrow.getPersistentData().m_128379_("tensuracreation.jackpot_amplified", true);
                arrow.m_36781_(arrow.m_36789_() * 1.5);
            }
        }
    }
}
