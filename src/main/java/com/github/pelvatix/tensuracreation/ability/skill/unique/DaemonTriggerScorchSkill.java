/*
 * Grants a unique skill with three modes, where each activation either applies a timed buff or
 * starts a black hole. Modes 1 and 2 go through triggerMode. It heals the user, refills magicule
 * and aura, applies effects, overrides two attribute values and enables flight. It records the
 * prior values so that rollback can restore them when the per-tick timer runs out, on death or on
 * logout. Mode 3 spends magicule and then runs a pull-and-damage field one step per player tick,
 * queuing each next step in blackHoleTicks. The constructor registers the instance on the Forge
 * bus so its instance-level handlers receive events, and nextMode swaps cooldowns so black-hole
 * and buff cooldowns are tracked apart.
 */
package com.github.pelvatix.tensuracreation.ability.skill.unique;

import com.github.pelvatix.tensuracreation.registry.skill.AllSkills;
import com.github.manasmods.manascore.api.skills.ManasSkillInstance;
import com.github.manasmods.tensura.ability.SkillUtils;
import com.github.manasmods.tensura.ability.TensuraSkillInstance;
import com.github.manasmods.tensura.ability.skill.Skill;
import com.github.manasmods.tensura.capability.race.TensuraPlayerCapability;
import com.github.manasmods.tensura.registry.effects.TensuraMobEffects;

import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

import net.minecraft.ChatFormatting;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.network.chat.Style;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber
public class DaemonTriggerScorchSkill extends Skill {
    private final int numModes = 3;
    /**
     * State is kept per entity in weak maps, so an entry does not keep its entity object alive
     * once nothing else references it.
     */
    private final WeakHashMap<LivingEntity, Double> originalArmor = new WeakHashMap<>();
    private final WeakHashMap<LivingEntity, Double> originalSpeed = new WeakHashMap<>();
    private final WeakHashMap<LivingEntity, Integer> rollbackTimers = new WeakHashMap<>();
    private final WeakHashMap<ServerPlayer, Boolean> previousMayfly = new WeakHashMap<>();
    private final WeakHashMap<LivingEntity, Integer> normalCooldown = new WeakHashMap<>();
    private final WeakHashMap<LivingEntity, Integer> blackHoleCooldown = new WeakHashMap<>();
    private final WeakHashMap<Player, List<Runnable>> blackHoleTicks = new WeakHashMap<>();

    public DaemonTriggerScorchSkill() {
        super(SkillType.UNIQUE);
        MinecraftForge.EVENT_BUS.register(this);
    }

    @Override
    public ResourceLocation getSkillIcon() {
        return new ResourceLocation("tensuracreation", "textures/skill/unique/dt_scorch.png");
    }

    @Override
    public boolean meetEPRequirement(Player entity, double newEP) {
        // Gained only by players who have mastered JACKPOT_SKILL, and only while the new EP is
        // above zero.
        return SkillUtils.isSkillMastered(entity, AllSkills.JACKPOT_SKILL.get()) && newEP > 0.0;
    }

    @Override
    public double magiculeCost(LivingEntity entity, ManasSkillInstance instance) {
        return 0.0;
    }


    @Override
    public int modes() {
        return numModes;
    }

    @Override
    public int nextMode(LivingEntity entity, TensuraSkillInstance instance, boolean reverse) {
        int m = instance.getMode();
        // Modes cycle 1→2→3→1 forward and 3→2→1→3 in reverse.
        int next = reverse ? (m == 1 ? 3 : m - 1)
                : (m == 3 ? 1 : m + 1);
        // On entering mode 3 the current cooldown is stashed as the normal one, and the black-hole
        // cooldown is loaded (0 if none is stored).
        if (m != 3 && next == 3) {
            normalCooldown.put(entity, instance.getCoolDown());
            instance.setCoolDown(blackHoleCooldown.getOrDefault(entity, 0));
        }

        // On leaving mode 3 the reverse swap happens. The stashed normal cooldown is not counted
        // down here, while blackHoleCooldown is counted down each player tick, so a 600-tick
        // black-hole cooldown left for 400 ticks comes back with 200.
        if (m == 3 && next != 3) {
            blackHoleCooldown.put(entity, instance.getCoolDown());
            instance.setCoolDown(normalCooldown.getOrDefault(entity, 0));
        }
        return next;
    }

    @Override
    public Component getModeName(int curMode) {
        MutableComponent component;
        switch (curMode) {
            case 1: component = Component.m_237115_("tensuracreation.skill.mode.daemon_trigger_scorch.daemon_trigger"); break;
            case 2: component = Component.m_237115_("tensuracreation.skill.mode.daemon_trigger_scorch.sin_daemon_trigger"); break;
            case 3: component = Component.m_237115_("tensuracreation.skill.mode.daemon_trigger_scorch.black_hole"); break;
            default: component = Component.m_237119_(); break;
        }
        return component;
    }

    @Override
    public void onPressed(ManasSkillInstance instance, LivingEntity entity) {
        switch (instance.getMode()) {
            case 1:
                triggerMode(entity, instance, 3600, 35.0, 0.22, 15, 15, false);
                break;
            case 2:
                // Mode 2 is refused with an action-bar message until the skill is mastered.
                if (!instance.isMastered(entity)) {
                    if (entity instanceof Player p) p.m_5661_(Component.m_237113_("Skill must be mastered!").m_130940_(ChatFormatting.RED), true);
                    return;
                }
                // Compared with mode 1 (3600 ticks, armor 35, speed 0.22, effect amplifier 15,
                // cooldown 1500), mode 2 lasts 18000 ticks, uses armor 75, speed 0.27 and
                // amplifier 44, gives regeneration amplifier 1, and sets a cooldown of 600.
                triggerMode(entity, instance, 18000, 75.0, 0.27, 44, 25, true);
                break;
            case 3:
                activateBlackHole(entity, instance);
                break;
        }
    }

    private void triggerMode(LivingEntity entity, ManasSkillInstance instance, int duration, double armorValue, double speedValue, int strengthAmp, int severanceLevel, boolean infiniteRegen) {
        // putIfAbsent keeps the value from before the first activation. Re-triggering while the
        // buff is active cannot record the buffed 35 as "original", so rollback still restores,
        // say, 10.
        originalArmor.putIfAbsent(entity, entity.m_21051_(Attributes.f_22284_).m_22115_());
        originalSpeed.putIfAbsent(entity, entity.m_21051_(Attributes.f_22279_).m_22115_());

        entity.m_21153_(entity.m_21233_());
        restoreMagiculeAndAura(entity);

        entity.m_7292_(new MobEffectInstance(MobEffects.f_19600_, duration, strengthAmp));
        entity.m_7292_(new MobEffectInstance(TensuraMobEffects.BEAST_TRANSFORMATION.get(), duration, strengthAmp));
        entity.m_7292_(new MobEffectInstance(TensuraMobEffects.INSTANT_REGENERATION.get(), duration, infiniteRegen ? 1 : 0, false, true));
        entity.m_21051_(Attributes.f_22284_).m_22100_(armorValue);
        entity.m_21051_(Attributes.f_22279_).m_22100_(speedValue);

        instance.setCoolDown(infiniteRegen ? 600 : 1500);

        if (entity instanceof ServerPlayer serverPlayer) {
            // The user's flight permission before the first activation is remembered, so that
            // rollback only revokes flight the user did not have before.
            previousMayfly.putIfAbsent(serverPlayer, serverPlayer.m_150110_().f_35936_);
            enableCreativeFlight(serverPlayer);
        }

        // Re-triggering resets the countdown to the full duration instead of adding to it.
        rollbackTimers.put(entity, duration);
    }

    private void activateBlackHole(LivingEntity entity, ManasSkillInstance instance) {
        if (entity instanceof Player player) {
            // Mastery cuts both the magicule cost (10000 to 1000) and the cooldown (600 to 200).
            int cost = instance.isMastered(entity) ? 1000 : 10000;
            double MP = TensuraPlayerCapability.getMagicule(player);

            if (MP < cost) {
                player.m_5661_(Component.m_237113_("You dont have enough mp")
                        .m_6270_(Style.f_131099_
                                .m_131140_(ChatFormatting.RED)), false);
                return;
            }

            TensuraPlayerCapability.decreaseMagicule(player, cost);
            this.addMasteryPoint(instance, entity);

            int cd = instance.isMastered(entity) ? 200 : 600;
            instance.setCoolDown(cd);
            // The cooldown is also stored in blackHoleCooldown so nextMode can restore it after
            // the user switches modes.
            blackHoleCooldown.put(entity, cd);

            Level world = player.f_19853_;
            Vec3 start = player.m_20299_(1.0F);
            Vec3 look = player.m_20252_(1.0F);
            double maxDistance = 20.0;
            Vec3 end = start.m_82549_(look.m_82490_(maxDistance));

            BlockHitResult result = world.m_45547_(new ClipContext(start, end, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, player));

            // The center is the point where the 20-block ray hits a block, or, with no hit, a
            // point only 5 blocks along the look direction.
            Vec3 center = result.m_6662_() == HitResult.Type.BLOCK ? result.m_82450_() : start.m_82549_(look.m_82490_(5.0));

            double pullRadius = 50D;
            double particleRadius = 5D;
            int durationTicks = 10000;
            double pullStrength = 2.0D;
            double damagePerTick = 5D;

            // The field runs only on the server side; magicule and cooldown are already charged on
            // either side.
            if (!world.f_46443_) {
                ServerLevel serverWorld = (ServerLevel) world;
                scheduleBlackHole(serverWorld, center, pullRadius, particleRadius, pullStrength, durationTicks, 0, player, damagePerTick);
            }
        }
    }

    private void scheduleBlackHole(ServerLevel serverWorld, Vec3 center, double pullRadius, double particleRadius, double pullStrength, int duration, int tick, Player player, double damagePerTick) {
        if (tick >= duration) return;

        // Candidates are living entities in the user's box inflated by pullRadius, so the search
        // is centred on the user, but the distance checks below use the black hole's center.
        serverWorld.m_6249_(player, player.m_20191_().m_82400_(pullRadius), e -> e instanceof LivingEntity).forEach(e -> {
            Vec3 diff = center.m_82546_(e.m_20182_());
            double distance = diff.m_82553_();
            // Entities within 0.1 of the center are skipped, which keeps the direction from being
            // normalised from a near-zero vector.
            if (distance < 0.1 || distance > pullRadius) return;

            Vec3 direction = diff.m_82541_();
            // Because distance never exceeds pullRadius here, the ratio is at least 1 and strength
            // always equals pullStrength. For example, at distance 10 the ratio is 50 / 10 = 5,
            // which is capped to 1, giving 2.0.
            double strength = pullStrength * Math.min(1.0, pullRadius / distance);
            e.m_20256_(direction.m_82490_(strength));
            if (distance <= particleRadius) e.m_6469_(DamageSource.f_19319_, (float) damagePerTick);
        });

        // Particles are drawn every 20th step; damage and pull happen on every step.
        if (tick % 20 == 0) {
            int particleCount = 50;
            for (int i = 0; i < particleCount; i++) {
                double theta = Math.random() * 2 * Math.PI;
                // Uniform theta, phi from acos(2u - 1) and r scaled by the cube root of u spread
                // points evenly through the sphere's volume rather than bunching them at the
                // center.
                double phi = Math.acos(2 * Math.random() - 1);
                double r = particleRadius * Math.cbrt(Math.random());
                double x = center.f_82479_ + r * Math.sin(phi) * Math.cos(theta);
                double y = center.f_82480_ + r * Math.sin(phi) * Math.sin(theta);
                double z = center.f_82481_ + r * Math.cos(phi);
                serverWorld.m_8767_(ParticleTypes.f_123760_, x, y, z, 1, 0.0, 0.0, 0.0, 0.0);
            }
        }

        // The next step is queued for this player, so the field advances one step per player tick
        // and stops after duration steps.
        blackHoleTicks.computeIfAbsent(player, p -> new ArrayList<>()).add(() -> scheduleBlackHole(serverWorld, center, pullRadius, particleRadius, pullStrength, duration, tick + 1, player, damagePerTick));
    }

    private void restoreMagiculeAndAura(LivingEntity e) {
        if (e instanceof ServerPlayer p) {
            TensuraPlayerCapability.getFrom(p).ifPresent(cap -> {
                // Magicule and aura are set to their base values, not added to.
                cap.setMagicule(cap.getBaseMagicule());
                cap.setAura(cap.getBaseAura());
                TensuraPlayerCapability.sync(p);
            });
        }
    }

    public static void enableCreativeFlight(ServerPlayer player) {
        player.m_150110_().f_35936_ = true;
        player.m_6885_();
    }

    public static void disableCreativeFlight(ServerPlayer player) {
        player.m_150110_().f_35936_ = false;
        // Revoking permission also clears the second flag, which the code sets alongside
        // permission when disabling flight.
        player.m_150110_().f_35935_ = false;
        player.m_6885_();
    }

    private void rollback(LivingEntity e) {
        if (originalArmor.containsKey(e)) {
            // remove both returns the stored value and drops the entry, so the next triggerMode
            // records a fresh original.
            e.m_21051_(Attributes.f_22284_).m_22100_(originalArmor.remove(e));
        }
        if (originalSpeed.containsKey(e)) {
            e.m_21051_(Attributes.f_22279_).m_22100_(originalSpeed.remove(e));
        }
        if (e instanceof ServerPlayer serverPlayer) {
            Boolean prev = previousMayfly.remove(serverPlayer);
            // Flight is revoked only when the saved state was false; a user who could already fly
            // keeps it.
            if (prev != null && !prev) disableCreativeFlight(serverPlayer);
        }
    }

    @SubscribeEvent
    public void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // Only the END phase counts, so timers drop by one per player tick instead of two.
        if (event.phase != TickEvent.Phase.END) return;
        Player player = event.player;

        // The list is removed before it runs, so steps queued during the run go into a new list
        // and wait for the next tick instead of running again now.
        List<Runnable> blackHoles = blackHoleTicks.remove(player);
        if (blackHoles != null) blackHoles.forEach(Runnable::run);

        if (rollbackTimers.containsKey(player)) {
            int time = rollbackTimers.get(player) - 1;
            // For example, a duration of 3600 rolls back on the 3600th END tick after activation.
            if (time <= 0) {
                rollback(player);
                rollbackTimers.remove(player);
            } else {
                rollbackTimers.put(player, time);
            }
        }

        if (blackHoleCooldown.containsKey(player)) {
            int time = blackHoleCooldown.get(player) - 1;
            // Entries are removed at zero, so blackHoleCooldown.getOrDefault in nextMode yields 0
            // once the cooldown has run out.
            if (time <= 0) blackHoleCooldown.remove(player);
            else blackHoleCooldown.put(player, time);
        }
    }

    @SubscribeEvent
    public void onPlayerDeath(LivingDeathEvent event) {
        LivingEntity entity = event.getEntity();
        // Fires for any living entity, so a buffed non-player is also rolled back on death. Its
        // black-hole cooldown is dropped even if no buff is active.
        if (rollbackTimers.containsKey(entity)) {
            rollback(entity);
            rollbackTimers.remove(entity);
        }
        blackHoleCooldown.remove(entity);
    }

    @SubscribeEvent
    public void onPlayerLoggedOut(PlayerEvent.PlayerLoggedOutEvent event) {
        LivingEntity entity = event.getEntity();
        // On logout only the buff is rolled back; the black-hole cooldown and any queued steps
        // remain in their maps.
        if (rollbackTimers.containsKey(entity)) {
            rollback(entity);
            rollbackTimers.remove(entity);
        }
    }
}
