package com.github.pelvatix.tensuracreation.ability.skill.unique;

import com.github.pelvatix.tensuracreation.registry.skill.AllSkills;
import com.github.manasmods.manascore.api.skills.ManasSkillInstance;
import com.github.manasmods.tensura.ability.SkillHelper;
import com.github.manasmods.tensura.ability.SkillUtils;
import com.github.manasmods.tensura.ability.TensuraSkillInstance;
import com.github.manasmods.tensura.ability.skill.Skill;
import com.github.manasmods.tensura.capability.ep.TensuraEPCapability;
import com.github.manasmods.tensura.capability.race.TensuraPlayerCapability;
import com.github.manasmods.tensura.client.particle.TensuraParticleHelper;
import com.github.manasmods.tensura.entity.human.CloneEntity;
import com.github.manasmods.tensura.registry.effects.TensuraMobEffects;
import com.github.manasmods.tensura.registry.enchantment.TensuraEnchantments;
import com.github.manasmods.tensura.registry.entity.TensuraEntityTypes;

import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.ChatFormatting;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.network.chat.Style;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;

@Mod.EventBusSubscriber
public class DaemonTriggerStormSkill extends Skill {
    private final int numModes = 3;

    /**
     * Per-entity state for an active trigger. Weak keys let entries drop once an entity is garbage
     * collected. Nothing here is saved, so all of it is gone after a restart.
     */
    private final WeakHashMap<LivingEntity, Double> originalArmor = new WeakHashMap<>();
    private final WeakHashMap<LivingEntity, Double> originalSpeed = new WeakHashMap<>();
    private final WeakHashMap<LivingEntity, Integer> rollbackTimers = new WeakHashMap<>();
    private final WeakHashMap<ServerPlayer, Boolean> previousMayfly = new WeakHashMap<>();
    private final WeakHashMap<LivingEntity, Map<Enchantment, Integer>> previousEnchants = new WeakHashMap<>();
    private final WeakHashMap<LivingEntity, ItemStack> enchantedBlades = new WeakHashMap<>();
    private final WeakHashMap<LivingEntity, Integer> normalCooldown = new WeakHashMap<>();
    private final WeakHashMap<LivingEntity, Integer> doppelCooldown = new WeakHashMap<>();

    @Override
    public ResourceLocation getSkillIcon() {
        return new ResourceLocation("tensuracreation", "textures/skill/unique/dt_storm.png");
    }

    public DaemonTriggerStormSkill() {
        super(SkillType.UNIQUE);
        // The handlers below are instance methods, so this object must be registered for them to
        // receive events.
        MinecraftForge.EVENT_BUS.register(this);
    }

    @Override
    public boolean meetEPRequirement(Player entity, double newEP) {
        return SkillUtils.isSkillMastered(entity, AllSkills.MOTIVATION_SKILL.get()) && newEP > 0.0D;
    }

    @Override
    public double magiculeCost(LivingEntity entity, ManasSkillInstance instance) {
        return 0;
    }

    @Override
    public int modes() {
        return numModes;
    }

    @Override
    public int nextMode(LivingEntity entity, TensuraSkillInstance instance, boolean reverse) {
        int m = instance.getMode();
        // Modes cycle 1→2→3→1 forward and 1→3→2→1 in reverse.
        int next = reverse ? (m == 1 ? 3 : m - 1) : (m == 3 ? 1 : m + 1);

        // The doppelganger mode keeps its own cooldown, separate from the trigger modes
        if (m != 3 && next == 3) {
            // Entering mode 3 stashes the trigger cooldown and loads the doppelganger one. If
            // nothing is stored yet, the cooldown is 0.
            normalCooldown.put(entity, instance.getCoolDown());
            instance.setCoolDown(doppelCooldown.getOrDefault(entity, 0));
        }

        // Leaving mode 3 does the reverse. The stored doppelganger value keeps counting down in
        // onPlayerTick while another mode is selected.
        if (m == 3 && next != 3) {
            doppelCooldown.put(entity, instance.getCoolDown());
            instance.setCoolDown(normalCooldown.getOrDefault(entity, 0));
        }

        return next;
    }

    @Override
    public Component getModeName(int curMode) {
        MutableComponent component;
        switch (curMode) {
            case 1:
                component = Component.m_237115_("tensuracreation.skill.mode.daemon_trigger_storm.daemon_trigger");
                break;
            case 2:
                component = Component.m_237115_("tensuracreation.skill.mode.daemon_trigger_storm.sin_daemon_trigger");
                break;
            case 3:
                component = Component.m_237115_("tensuracreation.skill.mode.daemon_trigger_storm.doppelganger");
                break;
            default:
                component = Component.m_237119_();
                break;
        }
        return component;
    }

    @Override
    public void onPressed(ManasSkillInstance instance, LivingEntity entity) {
        switch (instance.getMode()) {
            // Durations are in ticks: 3600 is 3 minutes and 18000 is 15 minutes at 20 ticks per
            // second.
            case 1 -> triggerMode(entity, instance, 3600, 35.0, 0.22, 15, 15, false);
            case 2 -> {
                // Mode 2 is refused until the skill is mastered, and no cooldown is set when it is
                // refused.
                if (!instance.isMastered(entity)) {
                    if (entity instanceof Player p) p.m_5661_(
                            Component.m_237113_("Skill must be mastered!").m_130940_(ChatFormatting.RED),
                            true);
                    return;
                }
                triggerMode(entity, instance, 18000, 75.0, 0.27, 44, 25, true);
            }
            case 3 -> activateDoppelganger(entity, instance);
        }
    }

    private void triggerMode(LivingEntity entity, ManasSkillInstance instance,
                            int duration, double armorValue, double speedValue,
                            int strengthAmp, int severanceLevel, boolean infiniteRegen) {
        ItemStack main = entity.m_21205_();

        if (!isYamato(main)) {
            if (entity instanceof Player p) {
                p.m_5661_(Component.m_237115_("tensuracreation.skill.daemon_trigger_storm.need_yamato")
                        .m_130948_(Style.f_131099_.m_131140_(ChatFormatting.RED)), true);
            }
            return;
        }

        // putIfAbsent keeps the values from before the first activation. Re-triggering while
        // active must not overwrite them with already boosted values, or rollback would restore
        // the boost.
        originalArmor.putIfAbsent(entity, entity.m_21051_(Attributes.f_22284_).m_22115_());
        originalSpeed.putIfAbsent(entity, entity.m_21051_(Attributes.f_22279_).m_22115_());
        previousEnchants.putIfAbsent(entity, new HashMap<>(EnchantmentHelper.m_44831_(main)));
        // This stack object is the one rollback writes the saved enchantments back onto, even if
        // it is no longer held then.
        enchantedBlades.putIfAbsent(entity, main);

        entity.m_21153_(entity.m_21233_());
        restoreMagiculeAndAura(entity);

        entity.m_7292_(new MobEffectInstance(MobEffects.f_19600_, duration, strengthAmp));
        entity.m_7292_(new MobEffectInstance(TensuraMobEffects.BEAST_TRANSFORMATION.get(), duration, strengthAmp));
        // Amplifier 1 in mode 2 and 0 in mode 1.
        entity.m_7292_(new MobEffectInstance(TensuraMobEffects.INSTANT_REGENERATION.get(), duration, infiniteRegen ? 1 : 0, false, true));

        // Only mode 2 passes strengthAmp above 15 (44). It gets sharpness 140, and mode 1 gets 80.
        applyEnchantments(main, strengthAmp > 15 ? 140 : 80, severanceLevel);
        setAttributes(entity, armorValue, speedValue);

        // Mode 2 gets the shorter cooldown: 600 ticks against 1500.
        instance.setCoolDown(infiniteRegen ? 600 : 1500);

        if (entity instanceof ServerPlayer serverPlayer) {
            // The flight permission is recorded only on the first activation, so rollback knows
            // whether to take flight away.
            previousMayfly.putIfAbsent(serverPlayer, serverPlayer.m_150110_().f_35936_);
            enableCreativeFlight(serverPlayer);
        }

        // put rather than putIfAbsent: re-triggering restarts the full duration.
        rollbackTimers.put(entity, duration);
    }

    private void activateDoppelganger(LivingEntity entity, ManasSkillInstance instance) {
        if (entity instanceof Player p && TensuraPlayerCapability.isSpiritualForm(p)) {
            p.m_5661_(Component.m_237115_("tensura.ability.activation_failed")
                    .m_6270_(Style.f_131099_.m_131140_(ChatFormatting.GOLD)), false);
            return;
        }

        Level level = entity.m_9236_();
        double MP = (entity instanceof Player ? TensuraPlayerCapability.getBaseMagicule((Player) entity)
                : TensuraEPCapability.getEP(entity));
        // The cost and the clone's EP are both 55% of base magicule for players or EP otherwise.
        // For example, 10000 gives 5500.
        double EP = MP * 0.55;

        // Returning here skips the mastery point and the cooldown, so a failed attempt costs
        // nothing.
        if (SkillHelper.outOfMagicule(entity, EP)) return;

        addMasteryPoint(instance, entity);

        int cd = instance.isMastered(entity) ? 200 : 600;
        instance.setCoolDown(cd);
        // Mirrored into doppelCooldown so the per-tick countdown and mode switching see the fresh
        // value.
        doppelCooldown.put(entity, cd);

        // The clone appears where the view hits within 5 blocks.
        BlockHitResult hit = SkillHelper.getPlayerPOVHitResult(level, entity, ClipContext.Fluid.NONE, 5.0);
        CloneEntity clone = summonClone(entity, level, EP, hit.m_82450_());
        CloneEntity.copyEffects(entity, clone);
        for (EquipmentSlot slot : EquipmentSlot.values()) {
            clone.m_8061_(slot, entity.m_6844_(slot).m_41777_());
        }
    }

    private void setAttributes(LivingEntity e, double armor, double speed) {
        e.m_21051_(Attributes.f_22284_).m_22100_(armor);
        e.m_21051_(Attributes.f_22279_).m_22100_(speed);
    }

    private void applyEnchantments(ItemStack stack, int sharpLevel, int sevLevel) {
        Map<Enchantment, Integer> ench = EnchantmentHelper.m_44831_(stack);
        ench.put(Enchantments.f_44977_, sharpLevel);
        ench.put(TensuraEnchantments.SEVERANCE.get(), sevLevel);
        EnchantmentHelper.m_44865_(ench, stack);
    }

    private void restoreEnchantments(LivingEntity entity, ItemStack stack) {
        Map<Enchantment, Integer> oldEnch = previousEnchants.remove(entity);
        if (oldEnch != null) {
            EnchantmentHelper.m_44865_(oldEnch, stack);
        }
    }

    public static void enableCreativeFlight(ServerPlayer player) {
        player.m_150110_().f_35936_ = true;
        player.m_6885_();
    }

    public static void disableCreativeFlight(ServerPlayer player) {
        player.m_150110_().f_35936_ = false;
        player.m_150110_().f_35935_ = false;
        player.m_6885_();
    }

    private boolean isYamato(ItemStack stack) {
        return ForgeRegistries.ITEMS.getKey(stack.m_41720_()) != null
                && ForgeRegistries.ITEMS.getKey(stack.m_41720_()).equals(
                new ResourceLocation("tensuracreation", "yamato"));
    }

    private void restoreMagiculeAndAura(LivingEntity e) {
        if (e instanceof ServerPlayer p) {
            TensuraPlayerCapability.getFrom(p).ifPresent(cap -> {
                cap.setMagicule(cap.getBaseMagicule());
                cap.setAura(cap.getBaseAura());
                TensuraPlayerCapability.sync(p);
            });
        }
    }

    private CloneEntity summonClone(LivingEntity entity, Level level, double EP, Vec3 position) {
        EntityType<CloneEntity> type = entity.m_6144_()
                ? TensuraEntityTypes.CLONE_SLIM.get()
                : TensuraEntityTypes.CLONE_DEFAULT.get();

        CloneEntity clone = new CloneEntity(type, level);
        if (entity instanceof Player player) clone.m_21828_(player);

        clone.setSkill(this);
        clone.copyStatsAndSkills(entity, true);
        // EP is set after the stat copy, so this value is the one that stays. Health is then
        // filled to the maximum.
        TensuraEPCapability.setLivingEP(clone, EP);
        clone.m_21153_(clone.m_21233_());
        clone.m_146884_(position);
        CloneEntity.copyRotation(entity, clone);
        level.m_7967_(clone);

        level.m_6263_(null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(),
                SoundEvents.f_11862_, SoundSource.PLAYERS, 1.0F, 1.0F);

        clone.m_21195_(TensuraMobEffects.FRAGILITY.get());

        TensuraParticleHelper.addServerParticlesAroundSelf(entity, ParticleTypes.f_123765_, 1.0);
        TensuraParticleHelper.addServerParticlesAroundSelf(clone, ParticleTypes.f_123765_, 1.0);

        return clone;
    }

    private void rollback(LivingEntity e, ItemStack main) {
        // Values are restored only if they were saved. They are removed so the next activation
        // captures fresh ones.
        if (originalArmor.containsKey(e)) {
            e.m_21051_(Attributes.f_22284_).m_22100_(originalArmor.remove(e));
        }
        if (originalSpeed.containsKey(e)) {
            e.m_21051_(Attributes.f_22279_).m_22100_(originalSpeed.remove(e));
        }

        restoreEnchantments(e, main);

        if (e instanceof ServerPlayer serverPlayer) {
            Boolean prev = previousMayfly.remove(serverPlayer);
            // Flight is removed only from players who could not fly before the trigger. Players
            // who could already fly keep it.
            if (prev != null && !prev) {
                disableCreativeFlight(serverPlayer);
            }
        }
    }

    @SubscribeEvent
    public void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // Counts down once per tick, using only the END phase.
        if (event.phase != TickEvent.Phase.END) return;
        Player player = event.player;

        // The entry is dropped at zero, so getOrDefault in nextMode then yields 0.
        if (doppelCooldown.containsKey(player)) {
            int time = doppelCooldown.get(player) - 1;
            if (time <= 0) doppelCooldown.remove(player);
            else doppelCooldown.put(player, time);
        }

        if (rollbackTimers.containsKey(player)) {
            int time = rollbackTimers.get(player) - 1;
            if (time <= 0) {
                // Timers only advance for ticking players, so this is the normal expiry path for
                // them.
                rollback(player, enchantedBlades.remove(player));
                rollbackTimers.remove(player);
            } else {
                rollbackTimers.put(player, time);
            }

            // Flight is re-granted every tick while the trigger is active, in case something else
            // cleared it.
            if (rollbackTimers.containsKey(player) && player instanceof ServerPlayer serverPlayer
                    && !serverPlayer.m_150110_().f_35936_) {
                serverPlayer.m_150110_().f_35936_ = true;
                serverPlayer.m_6885_();
            }
        }
    }

    /**
     * This fires for every living entity, so non-player users are rolled back on death too.
     */
    @SubscribeEvent
    public void onPlayerDeath(LivingDeathEvent event) {
        LivingEntity entity = event.getEntity();
        if (rollbackTimers.containsKey(entity)) {
            rollback(entity, enchantedBlades.remove(entity));
            rollbackTimers.remove(entity);
        }
    }

    @SubscribeEvent
    public void onPlayerLoggedOut(PlayerEvent.PlayerLoggedOutEvent event) {
        LivingEntity entity = event.getEntity();
        // Rollback runs on logout because nothing here is saved. Without it, the boosted armor,
        // speed and enchantments would stay on the player.
        if (rollbackTimers.containsKey(entity)) {
            rollback(entity, enchantedBlades.remove(entity));
            rollbackTimers.remove(entity);
        }
    }
}
