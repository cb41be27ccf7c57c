/*
 * Implements a two-mode unique skill. Mode 1 marks a target on press. While the key is held, it
 * counts seconds in the instance tag until a threshold is reached, then makes the holder the
 * target's temporary owner; pressing while entity.m_6144_() is true instead releases a target this
 * entity temporarily owns. Mode 2 replaces the main-hand stack with a fixed item picked by the
 * held item's class or identity, keeping the count. The tag keys target, heldSeconds and
 * targetDesire are shared by onPressed, onHeld, onRelease and onTick, so a press must mark a
 * target before holding can make progress.
 */
package com.github.pelvatix.tensuracreation.ability.skill.unique;

import com.github.manasmods.manascore.api.skills.ManasSkillInstance;
import com.github.manasmods.tensura.ability.SkillHelper;
import com.github.manasmods.tensura.ability.SkillUtils;
import com.github.manasmods.tensura.ability.TensuraSkillInstance;
import com.github.manasmods.tensura.ability.skill.Skill;
import com.github.manasmods.tensura.ability.skill.intrinsic.CharmSkill;
import com.github.manasmods.tensura.capability.ep.TensuraEPCapability;
import com.github.manasmods.tensura.client.particle.TensuraParticleHelper;
import com.github.manasmods.tensura.entity.template.TensuraHorseEntity;
import com.github.manasmods.tensura.entity.template.TensuraTamableEntity;
import com.github.manasmods.tensura.world.TensuraGameRules;

import java.util.Objects;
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
import net.minecraft.stats.Stats;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.piglin.Piglin;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.AxeItem;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.HoeItem;
import net.minecraft.world.item.HorseArmorItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.PickaxeItem;
import net.minecraft.world.item.ShovelItem;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber
public class GoldRulerSkill extends Skill {
    /**
     * Modes are numbered from 1 to numModes; modes and nextMode both read it.
     */
    private final int numModes = 2;

    @Override
    public ResourceLocation getSkillIcon() {
        return new ResourceLocation("tensuracreation", "textures/skill/unique/gold_touch.png");
    }

    public GoldRulerSkill() {
        super(SkillType.UNIQUE);
        MinecraftForge.EVENT_BUS.register(this);
    }

    @Override
    public int modes() {
        return numModes;
    }

    @Override
    public int nextMode(LivingEntity entity, TensuraSkillInstance instance, boolean reverse) {
        if (reverse) {
            // Cycles with wraparound: going back from 1 gives 2 and going forward from 2 gives 1,
            // so with two modes either direction toggles.
            return instance.getMode() == 1 ? numModes : instance.getMode() - 1;
        } else {
            return instance.getMode() == numModes ? 1 : instance.getMode() + 1;
        }
    }

    @Override
    public Component getModeName(int curMode) {
        // Starts from an empty component, so any mode other than 1 or 2 yields an empty name.
        var name = Component.m_237119_();
        switch (curMode) {
            case 1 ->
                    name = Component.m_237115_("tensuracreation.skill.mode.gold_ruler.spiritual_domination");
            case 2 ->
                    name = Component.m_237115_("tensuracreation.skill.mode.gold_ruler.gold_touch");
        }
        return name;
    }

    /**
     * A fixed UUID lets onPlayerTick find and remove exactly the modifier it added.
     */
    private static final UUID GOLD_RULER_ARMOR_UUID = UUID.fromString("b1e7c1e0-8c2a-4b2a-9e2a-1234567890ab");
    private static final AttributeModifier GOLD_RULER_ARMOR = new AttributeModifier(GOLD_RULER_ARMOR_UUID, "GoldRulerArmor", 11.0, AttributeModifier.Operation.ADDITION);

    @SubscribeEvent
    public void onPiglinTarget(LivingAttackEvent event) {
        // Only the m_7639_ result of the source is checked, and the whole attack is cancelled when
        // it is a Piglin and the victim is a player with this skill.
        if (event.getSource().m_7639_() instanceof Piglin && event.getEntity() instanceof Player player) {
            if (SkillUtils.hasSkill(player, this)) {
                event.setCanceled(true);
            }
        }
    }

    @SubscribeEvent
    public void onPlayerTick(LivingEvent.LivingTickEvent event) {
        // Runs every living tick for players, so the armor bonus follows skill ownership: it is
        // added while the skill is present and removed once it is gone.
        if (event.getEntity() instanceof Player player) {
            if (SkillUtils.hasSkill(player, this)) {
                AttributeInstance armor = player.m_21051_(Attributes.f_22284_);
                // The lookup by UUID keeps the same modifier from being added again on every tick.
                if (armor != null && armor.m_22111_(GOLD_RULER_ARMOR_UUID) == null) {
                    armor.m_22118_(GOLD_RULER_ARMOR);
                }
            } else {
                AttributeInstance armor = player.m_21051_(Attributes.f_22284_);
                if (armor != null && armor.m_22111_(GOLD_RULER_ARMOR_UUID) != null) {
                    armor.m_22120_(GOLD_RULER_ARMOR_UUID);
                }
            }
        }
    }

    @Override
    public boolean onHeld(ManasSkillInstance instance, LivingEntity entity, int heldTicks){
        var level = entity.m_9236_();
        switch (instance.getMode()) {
            case 1:
            // Returning false ends the hold while m_6144_ is true, since that state is used for
            // release in onPressed.
            if(entity.m_6144_())
                return false;

            var tag = instance.getOrCreateTag();
            // Read before this tick's increment, so the threshold check below compares the
            // previous count.
            var second = tag.m_128451_("heldSeconds");
            // Looks for a target again on each tick within 30 blocks, so progress only continues
            // while the marked entity stays targeted.
            var target = SkillHelper.getTargetingEntity(LivingEntity.class, entity, 30, 0.5, true, true);
            // Only the target marked on press can be controlled
            if (target != null && tag.m_128441_("target") && Objects.equals(tag.m_128342_("target"), target.m_20148_())) {
                if(!CharmSkill.canMindControl(target, level) && entity instanceof Player player) {
                    player.m_5661_(Component.m_237115_("tensura.ability.activation_failed").m_6270_(Style.f_131099_.m_131140_(ChatFormatting.RED)), false);
                    return false;
                }
                // Awards mastery every 100 held ticks, skipping tick 0.
                if (heldTicks % 100 == 0 && heldTicks > 0)
                    this.addMasteryPoint(instance, entity);

                // Threshold in seconds: 60 for players and 90 otherwise, then 30 less within 5
                // blocks or 30 more beyond 20. For example, a non-player at 25 blocks needs 120
                // seconds, minus targetDesire.
                var controlling = 60;
                if (!(target instanceof Player))
                    controlling = 90;

                var distance = target.m_20270_(entity);
                if (distance < 5)
                    controlling -= 30;
                if (distance > 20)
                    controlling += 30;

                // heldTicks grows by one per call, so the counter gains one every 20 ticks.
                if (heldTicks % 20 == 0)
                    tag.m_128405_("heldSeconds", second + 1);

                var desire = tag.m_128451_("targetDesire");
                if (entity instanceof Player player) {
                    player.m_5661_(Component.m_237110_("tensura.skill.time_held.max", second, controlling - desire).m_6270_(Style.f_131099_.m_131140_(ChatFormatting.GOLD)), true);
                    player.m_6330_(SoundEvents.f_11867_, SoundSource.PLAYERS, 0.2f, 1);
                }
                // With targetDesire 3 on a player 10 blocks away, control happens once the counter
                // reaches 57; a desire above the threshold triggers it at once.
                if (second >= (controlling - desire)) {
                    TensuraEPCapability.getFrom(target).ifPresent(cap -> {
                        // Skips the ownership change, sync, particles and sound if this entity
                        // already holds temporary ownership.
                        if (!Objects.equals(cap.getTemporaryOwner(), entity.m_20148_())) {
                            cap.setTemporaryOwner(entity.m_20148_());
                            if (entity instanceof Player player) {
                                if (target instanceof TamableAnimal tamableAnimal)
                                    tamableAnimal.m_21828_(player);
                                else if (target instanceof TensuraHorseEntity tensuraHorseEntity)
                                    tensuraHorseEntity.m_30637_(player);
                            }

                            TensuraEPCapability.sync(target);
                            entity.m_21011_(InteractionHand.MAIN_HAND, true);
                            TensuraParticleHelper.addServerParticlesAroundSelf(target, ParticleTypes.f_123750_);
                            level.m_6263_(null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), SoundEvents.f_12275_, SoundSource.PLAYERS, 0.5f, 1.0f);
                        }
                    });

                    // Resets whether or not ownership changed, so taking another target needs a
                    // new press.
                    tag.m_128405_("targetDesire", 0);
                    tag.m_128405_("heldSeconds", 0);
                    tag.m_128473_("target");
                }
            } else if (heldTicks % 20 == 0) {
                    // When the marked target is lost or out of view, progress decays by one per
                    // second down to zero, and the mark is dropped at zero, so briefly losing
                    // sight only costs time.
                    tag.m_128405_("heldSeconds", Math.max(0, second - 1));
                    if (tag.m_128451_("heldSeconds") <= 0)
                        tag.m_128473_("target");
                    if (entity instanceof Player player)
                         player.m_5661_(Component.m_237110_("tensura.skill.time_held", second).m_6270_(Style.f_131099_.m_131140_(ChatFormatting.GOLD)), true);
                }
            break;
        }
        // Modes other than 1 fall through and keep the hold going.
        return true;
    }

    @Override
    public void onPressed(ManasSkillInstance instance, LivingEntity entity) {
        var level = entity.m_9236_();
        CompoundTag tag = instance.getOrCreateTag();

        switch(instance.getMode()) {
            // Mode 1
            case 1 -> {
                // Searches within 30 blocks; nothing happens if no entity is found.
                var target = SkillHelper.getTargetingEntity(entity, 30, false);
                if (target == null)
                    return;

                var uuid = entity.m_20148_();
                // This branch only undoes control held by this entity and restores the permanent
                // owner; when there is none, a TamableAnimal also gets m_7105_(false).
                if (entity.m_6144_()) {
                    TensuraEPCapability.getFrom(target).ifPresent(cap -> {
                        if (Objects.equals(cap.getTemporaryOwner(), uuid)) {
                            cap.setTemporaryOwner(null);
                            var owner = cap.getPermanentOwner();
                            if (target instanceof TensuraTamableEntity tensuraTamable)
                                tensuraTamable.resetOwner(owner);
                            else if (target instanceof TensuraHorseEntity tensuraHorse)
                                tensuraHorse.resetOwner(owner);
                            else if (target instanceof TamableAnimal tamableAnimal) {
                                tamableAnimal.m_21816_(owner);
                                if (owner == null)
                                    tamableAnimal.m_7105_(false);
                            }

                            SkillHelper.setWander(target);
                            level.m_6263_(null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), SoundEvents.f_12318_, SoundSource.PLAYERS, 1, 1);
                            TensuraParticleHelper.addServerParticlesAroundSelf(target, ParticleTypes.f_123792_);
                            TensuraEPCapability.sync(target);
                            entity.m_21011_(InteractionHand.MAIN_HAND, true);
                        }
                    });

                    // Returns so that a release never also marks the target.
                    return;
                }

                // Refuses the target when the player flag f_35934_ is set, when m_7307_ returns
                // true for the user, or when the game rule forbids mind control of players.
                if (target instanceof Player player && player.m_150110_().f_35934_)
                    return;
                else if (target.m_7307_(entity))
                    return;
                else if (target instanceof Player && TensuraGameRules.noPlayerMindControl(level))
                    return;

                var desire = 0;
                // For server players, targetDesire is a stat value divided by 10 with integer
                // division; for example, 95 gives 9, which shortens the hold by 9 seconds.
                if (target instanceof ServerPlayer serverPlayer)
                    desire = (serverPlayer.m_8951_().m_13015_(Stats.f_12988_.m_12902_(Stats.f_12941_)) / 10);

                tag.m_128405_("targetDesire", desire);
                // The stored UUID is what onHeld compares against to recognise the same entity.
                tag.m_128362_("target", target.m_20148_());
                tag.m_128405_("heldSeconds", 0);
            }

            // Mode 2
            case 2 -> {
                    ItemStack originalStack = entity.m_21205_();
                    // An empty hand does nothing.
                    if (originalStack != null && !originalStack.m_41619_()) {
                        Item item = originalStack.m_41720_();
                        int count = originalStack.m_41613_();

                        // Lowercases the m_41611_ name of a fresh single stack of the item; any
                        // name containing gold is left unchanged.
                        if(new ItemStack(item).m_41611_().getString().toLowerCase().contains("gold"))
                            return; // Already gold, nothing to transform

                        ItemStack newStack;
                        // Branches are tested in order, so horse armor is caught before general
                        // armor, and an item matching no branch gets the final fallback item.
                        if (item instanceof SwordItem) {
                            newStack = new ItemStack(Items.f_42430_, count);
                        } else if (item instanceof PickaxeItem) {
                            newStack = new ItemStack(Items.f_42432_, count);
                        } else if (item instanceof AxeItem) {
                            newStack = new ItemStack(Items.f_42433_, count);
                        } else if (item instanceof ShovelItem) {
                            newStack = new ItemStack(Items.f_42431_, count);
                        } else if (item instanceof HoeItem) {
                            newStack = new ItemStack(Items.f_42434_, count);
                        } else if (item instanceof HorseArmorItem) {
                            newStack = new ItemStack(Items.f_42652_, count);
                        } else if (item instanceof ArmorItem armor) {
                            switch (armor.m_40402_()) {
                                case HEAD -> newStack = new ItemStack(Items.f_42476_, count);
                                case CHEST -> newStack = new ItemStack(Items.f_42477_, count);
                                case LEGS -> newStack = new ItemStack(Items.f_42478_, count);
                                case FEET -> newStack = new ItemStack(Items.f_42479_, count);
                                // An armor slot outside the four listed keeps the original item.
                                default -> newStack = new ItemStack(item, count);
                            }
                        } else if (item instanceof BlockItem) {
                            // Every block item becomes the same block, whatever it was.
                            newStack = new ItemStack(Blocks.f_50074_, count);
                        } else if (item == Items.f_42410_) {
                            newStack = new ItemStack(Items.f_42436_, count);
                        } else if (item == Items.f_42619_) {
                            newStack = new ItemStack(Items.f_42677_, count);
                        } else if (item == Items.f_42028_) {
                            newStack = new ItemStack(Items.f_42546_, count);
                        } else if (item == Items.f_42412_) {
                            newStack = new ItemStack(Items.f_42737_, count);
                        } else if (item == Items.f_42522_) {
                            newStack = new ItemStack(Items.f_42524_, count);
                        } else {
                            newStack = new ItemStack(Items.f_42417_, count);
                        }
                        // Replaces the main-hand stack with the new one at the same count.
                        entity.m_21008_(InteractionHand.MAIN_HAND, newStack);
                    }
                }
            }
        }

        @Override
        public boolean canTick(ManasSkillInstance instance, LivingEntity entity) {
            CompoundTag tag = instance.getOrCreateTag();
            // Ticks only when a mark or a nonzero counter exists and the skill is not held, which
            // lets onTick clear leftover state.
            if (!tag.m_128441_("target") && tag.m_128451_("heldSeconds") == 0)
                return false;
            return !isHeld(entity);
        }

        @Override
        public void onTick(ManasSkillInstance instance, LivingEntity entity) {
            CompoundTag tag = instance.getOrCreateTag();
            // Clears all three keys so a stale mark cannot resume progress later.
            tag.m_128473_("target");
            tag.m_128405_("heldSeconds", 0);
            tag.m_128405_("targetDesire", 0);
        }

        @Override
        public void onRelease(ManasSkillInstance instance, LivingEntity entity, int heldTicks) {
            // Releasing the key discards progress, so taking control needs one continuous hold.
            CompoundTag tag = instance.getOrCreateTag();
            tag.m_128405_("targetDesire", 0);
            tag.m_128473_("target");
            tag.m_128405_("heldSeconds", 0);
        }
    }
