/*
 * Lets a player take on a targeted living entity's form by copying its attribute values scaled by
 * the EP ratio, its effects and, when the EP gap allows, some of its skills. onPressed drives the
 * sequence through removeTemporarySkills, copyStatsAndSkills and applyBaseAttributeModifiers, then
 * marks the player in the static transformedPlayers map. While the player is marked, each
 * end-phase tick counts up in transformTickCounter, and every 20th tick drains magicule, reverting
 * the form once the drain would reach zero. Reverting, whether by pressing while m_6144_ is true
 * or through the drain, forgets temporary unique and intrinsic skills, removes the four stat
 * modifiers and the jump modifier, and puts back the player's own modifiers saved in ownModifiers.
 */
package com.github.pelvatix.tensuracreation.ability.skill.intrinsic;

import com.github.pelvatix.tensuracreation.registry.race.AllRaces;
import com.github.manasmods.manascore.api.attribute.AttributeModifierHelper;
import com.github.manasmods.manascore.api.skills.ManasSkill;
import com.github.manasmods.manascore.api.skills.ManasSkillInstance;
import com.github.manasmods.manascore.api.skills.SkillAPI;
import com.github.manasmods.manascore.api.skills.capability.SkillStorage;
import com.github.manasmods.manascore.attribute.ManasCoreAttributes;
import com.github.manasmods.tensura.ability.SkillHelper;
import com.github.manasmods.tensura.ability.SkillUtils;
import com.github.manasmods.tensura.ability.TensuraSkillInstance;
import com.github.manasmods.tensura.ability.skill.Skill;
import com.github.manasmods.tensura.capability.ep.ITensuraEPCapability;
import com.github.manasmods.tensura.capability.ep.TensuraEPCapability;
import com.github.manasmods.tensura.capability.race.TensuraPlayerCapability;
import com.github.manasmods.tensura.client.particle.TensuraParticleHelper;
import com.github.manasmods.tensura.config.TensuraConfig;
import com.github.manasmods.tensura.entity.human.CloneEntity;
import com.github.manasmods.tensura.event.PossessionEvent;
import com.github.manasmods.tensura.race.Race;
import com.github.manasmods.tensura.registry.race.TensuraRaces;
import com.github.manasmods.tensura.util.attribute.TensuraAttributeModifierIds;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

import org.apache.commons.lang3.tuple.Triple;

public class TransformSkill extends Skill {
    /**
     * Static state shared by every instance, keyed by UUID and held only in memory; an entry
     * exists here only while a form is active, since every revert path removes it rather than
     * storing false.
     */
    private static final Map<UUID, Boolean> transformedPlayers = new HashMap<>();
    /**
     * Ticks counted since the form started; only revertTransformation removes this entry, so after
     * a revert by pressing the next form continues from the old count.
     */
    private static final Map<UUID, Integer> transformTickCounter = new HashMap<>();
    /**
     * Per UUID, the owner's original modifier for each attribute a form overwrites, saved by
     * keepOwnModifier and handed back by restoreOwnModifiers.
     */
    private static final Map<UUID, Map<Attribute, AttributeModifier>> ownModifiers = new HashMap<>();

    public TransformSkill() {
        super(Skill.SkillType.INTRINSIC);
        // Registering on the Forge bus is what lets onPlayerTick receive tick events; each
        // constructed instance registers itself.
        MinecraftForge.EVENT_BUS.register(this);
    }

    //  Metadata
    @Override
    public ResourceLocation getSkillIcon() {
        return new ResourceLocation("tensuracreation", "textures/skill/intrinsic/transform.png");
    }
    @Override
    public int getMaxMastery() {
        return 100;
    }
    @Override
    public double getObtainingEpCost() {
        return 1000.0D;
    }

    public int modes() {
        return 1;
    }

    //  Events
    @SubscribeEvent
    public void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // Only the END phase is handled, and only when the player's f_19853_.f_46443_ flag is
        // false, so onTick runs once per tick for each such player.
        if (event.phase == TickEvent.Phase.END && !event.player.f_19853_.f_46443_)
            onTick(event.player);
    }

    public void onTick(Player player) {
        // getOrDefault treats a missing entry as not transformed, so players without a form cost
        // nothing.
        if (!transformedPlayers.getOrDefault(player.m_20148_(), false)) return;

        int tick = transformTickCounter.getOrDefault(player.m_20148_(), 0) + 1;
        transformTickCounter.put(player.m_20148_(), tick);

        // Drains 5 magicule every 20 ticks; e.g. starting at 12, the checks leave 7 and then 2,
        // and the third computes -3, which reverts the form without storing the lowered value.
        if (tick % 20 == 0) {
            double drain = 5.0D;

            TensuraPlayerCapability.getFrom(player).ifPresent(cap -> {
                double newMp = cap.getMagicule() - drain;
                if (newMp <= 0) revertTransformation(player);
                else cap.setMagicule(newMp);
            });
        }
    }

    /**
     * Common method to clean up Transform state and notify player.
     */
    private void revertTransformation(Player player) {
        // Temporary skills go first, then modifiers are removed and the saved originals restored,
        // and only then is the state cleared so onTick stops draining.
        removeTemporarySkills(player);
        resetAttributes(player);
        transformedPlayers.remove(player.m_20148_());
        transformTickCounter.remove(player.m_20148_());

        player.m_5661_(Component.m_237115_("tensuracreation.skill.transform.revert")
                .m_130948_(Style.f_131099_.m_131140_(ChatFormatting.YELLOW)), false);
        // Sets m_21153_ to the smaller of m_21223_ and m_21233_, so a value above the restored
        // m_21233_ is brought down to it.
        player.m_21153_(Math.min(player.m_21223_(), player.m_21233_()));
    }

    //  Core Logic
    public void onPressed(ManasSkillInstance instance, LivingEntity entity) {
        // Only players can transform; for any other entity the press does nothing.
        if (!(entity instanceof Player player)) return;

        Race playerRace = TensuraPlayerCapability.getRace(player);
        // Being a shapeshifter widens which skill types can be copied, skips halving the stat
        // scale and keeps copied intrinsic skills permanent.
        boolean isShapeshifter = playerRace != null &&
                playerRace.equals(TensuraRaces.RACE_REGISTRY.get()
                        .getValue(AllRaces.SHAPESHIFTER_RACE));

        // Revert
        if (player.m_6144_()) {
            // Pressing while m_6144_ is true only reverts and returns; with no active form it does
            // nothing.
            if (Boolean.TRUE.equals(transformedPlayers.get(player.m_20148_()))) {
                removeTemporarySkills(player);
                resetAttributes(player);
                transformedPlayers.remove(player.m_20148_());

                // Clamp health to the restored maximum
                if (player.m_21233_() > player.m_21223_()) {
                    player.m_21153_(player.m_21223_());
                } else {
                    player.m_21153_(player.m_21233_());
                }
                player.m_5661_(Component.m_237115_("tensuracreation.skill.transform.revert")
                        .m_130948_(Style.f_131099_.m_131140_(ChatFormatting.YELLOW)), false);
            }
            return;
        }

        // Clear any previous transformation
        if (Boolean.TRUE.equals(transformedPlayers.get(player.m_20148_()))) {
            removeTemporarySkills(player);
            resetAttributes(player);
            transformedPlayers.remove(player.m_20148_());
        }

        LivingEntity target = SkillHelper.getTargetingEntity(player, 5D, false);
        // A null target within range 5, or one failing m_6084_, ends the press before any new form
        // is applied.
        if (target == null || !target.m_6084_()) return;
        // Forge's post returns true when a listener cancels the event, which stops the transform
        // here.
        if (MinecraftForge.EVENT_BUS.post(new PossessionEvent(target, player))) return;

        // Respect EP gap rule
        double playerEp = TensuraEPCapability.getFrom(player)
                .map(ITensuraEPCapability::getEP).orElse(0.0D);
        double targetEp = TensuraEPCapability.getFrom(target)
                .map(ITensuraEPCapability::getEP).orElse(0.0D);

        boolean copySkills = true;
        boolean isAwakened = TensuraPlayerCapability.isTrueDemonLord(player) ||
                TensuraPlayerCapability.isTrueHero(player);

        // Awakened players may face a target with up to 1.2 times their EP, others up to 1.5
        // times; e.g. 1000 EP unawakened allows 1500, so a 1600 EP target is still copied but
        // without skills.
        double epMultiplier = isAwakened ? 1.2 : 1.5;
        if (playerEp * epMultiplier < targetEp) {
            player.m_5661_(Component.m_237115_("tensuracreation.skill.transform.ep_difference")
                    .m_130948_(Style.f_131099_.m_131140_(ChatFormatting.RED)), false);
            copySkills = false;
        }

        // Visual Effect
        Level level = player.m_9236_();
        level.m_6263_(null, target.m_20185_(), target.m_20186_(), target.m_20189_(),
                SoundEvents.f_11862_, SoundSource.PLAYERS, 1.0F, 1.0F);
        TensuraParticleHelper.addServerParticlesAroundSelf(target, ParticleTypes.f_123765_, 2.0D, 20);

        // Copy stats/skills
        removeTemporarySkills(player);
        // Runs again because the clearing above only happens when a form was active; this drops
        // any leftover temporary skills before new ones are learned.
        copyStatsAndSkills(target, player, copySkills, isShapeshifter);
        CloneEntity.copyEffects(target, player);

        // Reset state and flags
        TensuraPlayerCapability.getFrom(player).ifPresent(cap -> {
            cap.setSpiritualForm(false);
            if (!player.m_7500_() && !player.m_5833_()) {
                player.m_150110_().f_35936_ = false;
                player.m_150110_().f_35935_ = false;
                player.m_6885_();
            }
        });

        // Set only after copying finishes, so onTick starts draining for the new form from here.
        transformedPlayers.put(player.m_20148_(), true);

        // Notify user
        player.m_5661_(Component.m_237110_(
                "tensuracreation.skill.transform.success", target.m_7755_())
                .m_130948_(Style.f_131099_.m_131140_(ChatFormatting.AQUA)), false);
    }

    private void resetAttributes(Player player) {
        // Removes each stat modifier by its getStatList id, plus the jump modifier, before
        // restoring the saved originals, so the restored ones are not stripped by these removals.
        for (Map.Entry<Attribute, Triple<UUID, String, Double>> entry : getStatList().entrySet()) {
            AttributeModifierHelper.removeModifier(player, entry.getKey(), entry.getValue().getLeft());
        }
        AttributeModifierHelper.removeModifier(player, ManasCoreAttributes.JUMP_POWER.get(),
                TensuraAttributeModifierIds.RACE_JUMP_HEIGHT_MODIFIER_ID);
        restoreOwnModifiers(player);
    }

    // The player's own race modifiers that a form (this skill's or the Shapeshifter race ability's) overwrites, kept until it reverts
    public static void keepOwnModifier(LivingEntity owner, Attribute attribute, UUID id) {
        AttributeInstance instance = owner.m_21051_(attribute);
        // Nothing is saved when the attribute or a modifier under id is absent; putIfAbsent keeps
        // the first saved modifier, so a later call during the same form cannot replace the
        // original.
        if (instance != null && instance.m_22111_(id) != null)
            ownModifiers.computeIfAbsent(owner.m_20148_(), uuid -> new HashMap<>()).putIfAbsent(attribute, instance.m_22111_(id));
    }

    public static void restoreOwnModifiers(Player player) {
        // remove both fetches and clears the saved set, so a second call restores nothing.
        Map<Attribute, AttributeModifier> own = ownModifiers.remove(player.m_20148_());
        if (own != null) own.forEach((attribute, modifier) -> AttributeModifierHelper.setModifier(player, attribute, modifier));
    }

    //  Skill & Stat Removal
    private void removeTemporarySkills(Player player) {
        List<ManasSkillInstance> toRemove = new ArrayList<>();
        // Collected first and forgotten afterwards, so the learned-skill collection is not changed
        // while it is being iterated.
        for (ManasSkillInstance inst : SkillAPI.getSkillsFrom(player).getLearnedSkills()) {
            // Only temporary UNIQUE and INTRINSIC skills are dropped; temporary skills of other
            // types stay.
            if (inst.isTemporarySkill() && inst.getSkill() instanceof Skill skillImpl
                    && (skillImpl.getType() == Skill.SkillType.UNIQUE || skillImpl.getType() == Skill.SkillType.INTRINSIC)) {
                toRemove.add(inst);
            }
        }

        // Forget all temporary skills
        toRemove.forEach(temporary -> {
            SkillAPI.getSkillsFrom(player).forgetSkill(temporary);
            player.m_5661_(Component.m_237110_("tensura.skill.temporary.remove", temporary.getSkill().getName())
                    .m_6270_(Style.f_131099_.m_131140_(ChatFormatting.RED)), false);
        });
    }

    //  Stat and Skill Copying
    public void copyStatsAndSkills(LivingEntity target, Player owner, boolean copySkills, boolean isShapeshifter) {
        // The value read before the modifiers change is capped at the new m_21233_; e.g. 30 with a
        // new 20 becomes 20, while 12 stays 12.
        float currentHealth = owner.m_21223_();

        applyBaseAttributeModifiers(owner, target, isShapeshifter);

        float newMaxHealth = owner.m_21233_();
        owner.m_21153_(Math.min(currentHealth, newMaxHealth));

        for (MobEffectInstance effect : target.m_21220_()) {
            owner.m_7292_(new MobEffectInstance(effect));
        }

        if (copySkills) {
            SkillStorage storage = SkillAPI.getSkillsFrom(target);
            // List.copyOf snapshots the target's skills before the owner starts learning any of
            // them.
            for (ManasSkillInstance inst : List.copyOf(storage.getLearnedSkills())) {
                if (canCopySkill(inst, isShapeshifter)) {
                    // The NBT round trip gives the owner a separate instance that carries the
                    // target's stored state.
                    ManasSkillInstance copy = TensuraSkillInstance.fromNBT(inst.toNBT());

                    // Temporary skills and those with negative mastery are never copied.
                    if (!copy.isTemporarySkill() && copy.getMastery() >= 0) {
                        if (SkillUtils.learnSkill(owner, copy)) {
                            boolean isAwakened = TensuraPlayerCapability.isTrueDemonLord(owner) ||
                                    TensuraPlayerCapability.isTrueHero(owner);

                            // After learning, UNIQUE skills for unawakened owners, ULTIMATE skills
                            // and INTRINSIC skills for non-shapeshifters get remove time -2 and
                            // the temporary message; the rest get the acquire message.
                            if (copy.getSkill() instanceof Skill skillImpl && (
                                    (skillImpl.getType() == Skill.SkillType.UNIQUE && !isAwakened) ||
                                    skillImpl.getType() == Skill.SkillType.ULTIMATE ||
                                    (skillImpl.getType() == Skill.SkillType.INTRINSIC && !isShapeshifter))) {
                                copy.setRemoveTime(-2);
                                owner.m_5661_(Component.m_237110_("tensura.skill.temporary.success_drain", copy.getSkill().getName())
                                        .m_130948_(Style.f_131099_.m_131140_(ChatFormatting.GREEN)), false);
                            } else {
                                owner.m_5661_(Component.m_237110_("tensura.skill.acquire", copy.getSkill().getName())
                                        .m_130948_(Style.f_131099_.m_131140_(ChatFormatting.GREEN)), false);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Shapeshifters may copy every type except ULTIMATE, others only COMMON, EXTRA and INTRINSIC;
     * a skill that is not a Skill subclass is never copied.
     */
    private boolean canCopySkill(ManasSkillInstance instance, boolean isShapeshifter) {
        ManasSkill skill = instance.getSkill();
        if (skill instanceof Skill impl) {
            boolean allow;
            if (isShapeshifter) {
                allow = switch (impl.getType()) {
                    case COMMON -> true;
                    case RESISTANCE -> true;
                    case EXTRA -> true;
                    case UNIQUE -> true;
                    case INTRINSIC -> true;
                    case ULTIMATE -> false;
                };
            } else {
                allow = switch (impl.getType()) {
                    case COMMON -> true;
                    case EXTRA -> true;
                    case INTRINSIC -> true;
                    case UNIQUE -> false;
                    case RESISTANCE -> false;
                    case ULTIMATE -> false;
                };
            }
            return allow;
        }
        return false;
    }

    public void applyBaseAttributeModifiers(LivingEntity owner, LivingEntity target, boolean isShapeshifter) {
        double playerEp = TensuraEPCapability.getFrom(owner)
                .map(ITensuraEPCapability::getEP).orElse(0.0D);
        double targetEp = TensuraEPCapability.getFrom(target)
                .map(ITensuraEPCapability::getEP).orElse(0.0D);
        double scale = 1.0D;

        // scale is the EP ratio capped at 1 and halved for non-shapeshifters; e.g. 500 against
        // 1000 gives 0.5, then 0.25. A target EP of 0 or less keeps the ratio at 1.
        if (targetEp > 0)
            scale = Math.min(1.0D, playerEp / targetEp);
        if (!isShapeshifter)
            scale *= 0.5D;

        // Copy all attributes
        for (Map.Entry<Attribute, Triple<UUID, String, Double>> entry : getStatList().entrySet()) {
            Attribute key = entry.getKey();
            Triple<UUID, String, Double> triple = entry.getValue();
            AttributeInstance targAttr = target.m_21051_(key);

            // Uses the target's m_21172_ value plus any modifier it has under the same id; when
            // the target lacks the attribute, the fallback from the triple is used.
            double base = targAttr == null ?
                    triple.getRight() :
                    target.m_21172_(key) +
                            (targAttr.m_22111_(triple.getLeft()) != null ?
                                    targAttr.m_22111_(triple.getLeft()).m_22218_() : 0);

            base *= scale;

            // Movement speed conversion for non-player targets
            if (key.equals(Attributes.f_22279_) && !(target instanceof Player)) {
                // A non-player target's scaled speed is multiplied by 0.1 over 0.23; e.g. 0.23
                // becomes 0.1 and 0.46 becomes 0.2.
                base = (base / 0.23) * 0.1;
            }

            //  Caps
            else if (key.equals(Attributes.f_22281_) && !(target instanceof CloneEntity)) {
                // The attack and health caps come from config and are skipped for CloneEntity
                // targets.
                base = Math.min(base, TensuraConfig.INSTANCE.racesConfig.maxAttackPossession.get());
            } else if (key.equals(Attributes.f_22276_) && !(target instanceof CloneEntity)) {
                base = Math.min(base, TensuraConfig.INSTANCE.racesConfig.maxHeathPossession.get());
            }

            // The modifier stores the difference from the owner's current reading, e.g. base 20
            // against 26 gives -6; keepOwnModifier runs before setModifier so the owner's own
            // modifier under this id is saved first.
            double delta = base - owner.m_21172_(key);
            keepOwnModifier(owner, key, triple.getLeft());
            AttributeModifierHelper.setModifier(
                    owner, key,
                    new AttributeModifier(
                            triple.getLeft(),
                            triple.getMiddle(),
                            delta,
                            AttributeModifier.Operation.ADDITION
                    )
            );
        }

        // Jump height override
        AttributeInstance jumpAttr = target.m_21051_(Attributes.f_22288_);
        // Maps the target's f_22288_ value so that 0.7 gives 0.42, and lower values are raised to
        // 0.42; e.g. 1.4 gives 0.84, which a scale of 0.25 turns into 0.21.
        double jump = jumpAttr == null ? 0.42D :
                Math.max((target.m_21172_(Attributes.f_22288_) / 0.7D) * 0.42D, 0.42D);
        jump *= scale;

        keepOwnModifier(owner, ManasCoreAttributes.JUMP_POWER.get(), TensuraAttributeModifierIds.RACE_JUMP_HEIGHT_MODIFIER_ID);
        AttributeModifierHelper.setModifier(owner, ManasCoreAttributes.JUMP_POWER.get(),
                new AttributeModifier(
                        TensuraAttributeModifierIds.RACE_JUMP_HEIGHT_MODIFIER_ID,
                        "tensura:race_jump_power",
                        jump - owner.m_21172_(ManasCoreAttributes.JUMP_POWER.get()),
                        AttributeModifier.Operation.ADDITION)
        );
    }

    private Map<Attribute, Triple<UUID, String, Double>> getStatList() {
        // Each entry pairs an attribute with its modifier id, modifier name and the fallback base
        // used when a target lacks it; Map.of builds a new immutable map on every call.
        return Map.of(
                Attributes.f_22276_, Triple.of(TensuraAttributeModifierIds.RACE_BASE_HEALTH_MODIFIER_ID, "tensura:race_base_health", 1D),
                Attributes.f_22281_, Triple.of(TensuraAttributeModifierIds.RACE_ATTACK_DAMAGE_MODIFIER_ID, "tensura:race_attack_damage", 0.1D),
                Attributes.f_22278_, Triple.of(TensuraAttributeModifierIds.RACE_KNOCKBACK_RESISTANCE_MODIFIER_ID, "tensura:race_knockback_resistance", 0D),
                Attributes.f_22279_, Triple.of(TensuraAttributeModifierIds.RACE_MOVEMENT_SPEED_MODIFIER_ID, "tensura:race_movement_speed", 0.1D)
        );
    }
}
