/*
 * An intrinsic skill that, when pressed by an entity of one of eight listed races, grants a timed
 * boost. The boost refills health, magicule and aura, applies an effect, sets armor and speed, and
 * enables mayfly. The constructor registers the instance on the Forge event bus so that its
 * non-static handlers receive tick, death and logout events. The maps keyed by entity are the
 * shared state: onPressed fills them, and resetPlayer restores the saved values and clears them.
 * resetPlayer runs when the countdown in onPlayerTick reaches zero, on death, or on logout.
 * Entries are held weakly, so a key that is no longer referenced can vanish without a reset.
 */
package com.github.pelvatix.tensuracreation.ability.skill.intrinsic;

import com.github.pelvatix.tensuracreation.registry.race.AllRaces;
import com.github.manasmods.manascore.api.skills.ManasSkillInstance;
import com.github.manasmods.tensura.ability.skill.Skill;
import com.github.manasmods.tensura.capability.race.TensuraPlayerCapability;
import com.github.manasmods.tensura.race.Race;
import com.github.manasmods.tensura.registry.effects.TensuraMobEffects;
import com.github.manasmods.tensura.registry.race.TensuraRaces;

import java.util.WeakHashMap;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public class DaemonTriggerSkill extends Skill {
    private final int numModes = 1;

    // Stores unique stats (originalArmor, originalSpeed)
    private final WeakHashMap<LivingEntity, Double> originalArmor = new WeakHashMap<>();
    /**
     * Holds the value read before the boost, so that resetPlayer can write it back.
     */
    private final WeakHashMap<LivingEntity, Double> originalSpeed = new WeakHashMap<>();
    // Tracks mayfly per player (player-only)
    private final WeakHashMap<ServerPlayer, Boolean> previousMayfly = new WeakHashMap<>();

    /**
     * Remaining ticks of the boost. Presence of a key marks an active boost, and every handler
     * checks this map first.
     */
    private final WeakHashMap<LivingEntity, Integer> rollbackTimers = new WeakHashMap<>();
    /**
     * Records whether the entity had mastered the skill at press time. Only unmastered use is
     * penalised at rollback.
     */
    private final WeakHashMap<LivingEntity, Boolean> masteryUsed = new WeakHashMap<>();

    public DaemonTriggerSkill() {
        super(SkillType.INTRINSIC);
        MinecraftForge.EVENT_BUS.register(this);
    }

    @Override
    public ResourceLocation getSkillIcon() {
        return new ResourceLocation("tensuracreation", "textures/skill/intrinsic/dt.png");
    }

    @Override
    public double getObtainingEpCost() {
        return 10_000;
    }

    @Override
    public int modes() {
        return numModes;
    }

    @Override
    public boolean canBeToggled(ManasSkillInstance instance, LivingEntity entity) {
        return false; // Pressable, not toggleable
    }

    @Override
    public Component getModeName(int mode) {
        return switch (mode) {
            case 1 -> Component.m_237115_("tensuracreation.skill.mode.daemon_trigger.daemon_trigger");
            default -> Component.m_237119_();
        };
    }

    @Override
    public void onPressed(ManasSkillInstance instance, LivingEntity entity) {
        Race playerRace = TensuraPlayerCapability.getRace(entity);
        if(playerRace != null) {
            // A race outside these eight registry entries makes the press a no-op, and no cooldown
            // is set.
            if(playerRace.equals(TensuraRaces.RACE_REGISTRY.get().getValue(AllRaces.ARCH_DAEMON_HYBRID_RACE))
            || playerRace.equals(TensuraRaces.RACE_REGISTRY.get().getValue(AllRaces.GREATER_DAEMON_HYBRID_RACE))
            || playerRace.equals(TensuraRaces.RACE_REGISTRY.get().getValue(AllRaces.LESSER_DAEMON_HYBRID_RACE))
            || playerRace.equals(TensuraRaces.RACE_REGISTRY.get().getValue(AllRaces.BLAZING_SON_OF_SPARDA))
            || playerRace.equals(TensuraRaces.RACE_REGISTRY.get().getValue(AllRaces.BREEZING_SON_OF_SPARDA))
            || playerRace.equals(TensuraRaces.RACE_REGISTRY.get().getValue(AllRaces.SCORCH_SON_OF_SPARDA))
            || playerRace.equals(TensuraRaces.RACE_REGISTRY.get().getValue(AllRaces.STORM_SON_OF_SPARDA))
            || playerRace.equals(TensuraRaces.RACE_REGISTRY.get().getValue(AllRaces.TRUE_DAEMON_HYBRID_RACE))){
                // Duration scales with mastery
                boolean mastered = instance.isMastered(entity);
                // Mastery extends the boost from 180 to 460 ticks. The cooldown of 1200 is the
                // same either way.
                int duration = mastered ? 460 : 180;
                int cooldown = 1200;
                // Both values are captured before anything is changed; otherwise the restore would
                // write back the boosted values.
                originalArmor.put(entity, entity.m_21051_(Attributes.f_22284_).m_22115_());
                originalSpeed.put(entity, entity.m_21051_(Attributes.f_22279_).m_22115_());

                entity.m_21153_(entity.m_21233_());
                if (entity instanceof ServerPlayer p) {
                    TensuraPlayerCapability.getFrom(p).ifPresent(cap -> {
                        // Magicule and aura are reset to their base values, then synced so the
                        // player's capability data is sent out.
                        cap.setMagicule(cap.getBaseMagicule());
                        cap.setAura(cap.getBaseAura());
                        TensuraPlayerCapability.sync(p);
                    });
                }
                // The effect uses the full boost duration and amplifier 3.
                entity.m_7292_(new MobEffectInstance(MobEffects.f_19600_, duration, 3));

                // Armor boost
                entity.m_21051_(Attributes.f_22284_).m_22100_(15.0);
                // Speed boost: base speed +0.04
                entity.m_21051_(Attributes.f_22279_).m_22100_(originalSpeed.get(entity) + 0.04);

                // Save mayfly state & enable (player-only)
                if (entity instanceof ServerPlayer serverPlayer) {
                    // The prior mayfly value is saved so that reset only removes mayfly the skill
                    // itself granted.
                    previousMayfly.put(serverPlayer, serverPlayer.m_150110_().f_35936_);
                    serverPlayer.m_150110_().f_35936_ = true;
                    serverPlayer.m_6885_();
                }

                // Start rollback timer
                rollbackTimers.put(entity, duration);
                // The timer and the mastery flag are stored together, so the two maps always share
                // the same keys.
                masteryUsed.put(entity, mastered);

                // The cooldown is applied only after a successful activation.
                instance.setCoolDown(cooldown);
            }
        }
    }

    @SubscribeEvent
    public void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // Count down once per tick
        if (event.phase != TickEvent.Phase.END || event.player.f_19853_.f_46443_) return;
        Player player = event.player;
        if (!rollbackTimers.containsKey(player)) return;

        // Worked example: a stored 180 becomes 179 on the first tick. The tick that reads 1
        // computes 0 and triggers the reset, which is the 180th tick after the press.
        int time = rollbackTimers.get(player) - 1;
        if (time <= 0) {
            resetPlayer(player);
        } else {
            rollbackTimers.put(player, time);

            // Maintain mayfly during duration (player-only)
            if (player instanceof ServerPlayer serverPlayer) {
                // If anything clears mayfly while the boost is active, it is switched back on each
                // tick.
                if (!serverPlayer.m_150110_().f_35936_) {
                    serverPlayer.m_150110_().f_35936_ = true;
                    serverPlayer.m_6885_();
                }
            }
        }
    }

    @SubscribeEvent
    public void onPlayerDeath(LivingDeathEvent event) {
        LivingEntity entity = event.getEntity();
        // This runs for any living entity that dies with an active timer, not only for players.
        if (rollbackTimers.containsKey(entity)) {
            resetPlayer(entity);
        }
    }

    @SubscribeEvent
    public void onPlayerLoggedOut(PlayerEvent.PlayerLoggedOutEvent event) {
        Player player = event.getEntity();
        // Logging out with an active timer rolls the boost back at once, including any penalty.
        if (rollbackTimers.containsKey(player)) {
            resetPlayer(player);
        }
    }

    private void resetPlayer(LivingEntity entity) {
        // Reset unique stats
        if (originalArmor.containsKey(entity)) {
            // remove both returns the saved value and clears the entry, so each value is restored
            // at most once.
            entity.m_21051_(Attributes.f_22284_).m_22100_(originalArmor.remove(entity));
        }
        if (originalSpeed.containsKey(entity)) {
            entity.m_21051_(Attributes.f_22279_).m_22100_(originalSpeed.remove(entity));
        }

        // Only reset mayfly if player didn't already have it
        if (entity instanceof ServerPlayer serverPlayer) {
            Boolean prev = previousMayfly.remove(serverPlayer);
            // A null value (never saved) or true (mayfly was already on) leaves the abilities
            // untouched.
            if (prev != null && !prev) {
                serverPlayer.m_150110_().f_35936_ = false;
                // Clearing this flag as well stops a player who is in the air when the boost ends.
                serverPlayer.m_150110_().f_35935_ = false; // Stop flying if ended mid-air
                serverPlayer.m_6885_();
            }
        }

        // Penalties if the skill was not mastered
        if (!masteryUsed.getOrDefault(entity, false) && entity instanceof Player p) {
            // Unmastered use ends with three effects lasting 12000 ticks at amplifier 2. A missing
            // mastery entry counts as unmastered.
            p.m_7292_(new MobEffectInstance(MobEffects.f_19613_, 12000, 2));
            p.m_7292_(new MobEffectInstance(TensuraMobEffects.PARALYSIS.get(), 12000, 2));
            p.m_7292_(new MobEffectInstance(TensuraMobEffects.FRAGILITY.get(), 12000, 2));
        }

        // Removing the timer last ends the active state, so later ticks, deaths or logouts skip
        // this entity.
        rollbackTimers.remove(entity);
        masteryUsed.remove(entity);
    }
}
