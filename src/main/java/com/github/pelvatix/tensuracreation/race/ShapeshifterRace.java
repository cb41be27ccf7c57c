/*
 * Lets a player of this race take on the stats, status effects and, when their EP allows it, the
 * skills of a living entity they target within 5 blocks, and undo that form later. raceAbility
 * drives everything: after checking the race, it either reverts through removeTemporarySkills and
 * resetAttributes, or transforms through copyStatsAndSkills, which calls
 * applyBaseAttributeModifiers and canCopySkill. The static transformedPlayers map holds the
 * transformed state per player UUID and is shared by every instance. Applying and resetting both
 * work from the attribute and UUID entries of getStatList plus the race jump modifier id, so a
 * revert removes exactly the modifiers a transform set. TransformSkill.keepOwnModifier is called
 * before each overwrite so that TransformSkill.restoreOwnModifiers can put the player's own values
 * back.
 */
package com.github.pelvatix.tensuracreation.race;

import com.github.pelvatix.tensuracreation.ability.skill.intrinsic.TransformSkill;
import com.github.pelvatix.tensuracreation.registry.race.AllRaces;
import com.github.pelvatix.tensuracreation.registry.skill.AllSkills;
import com.github.manasmods.manascore.api.attribute.AttributeModifierHelper;
import com.github.manasmods.manascore.api.skills.ManasSkill;
import com.github.manasmods.manascore.api.skills.ManasSkillInstance;
import com.github.manasmods.manascore.api.skills.SkillAPI;
import com.github.manasmods.manascore.api.skills.capability.SkillStorage;
import com.github.manasmods.manascore.attribute.ManasCoreAttributes;
import com.github.manasmods.tensura.ability.SkillHelper;
import com.github.manasmods.tensura.ability.SkillUtils;
import com.github.manasmods.tensura.ability.TensuraSkill;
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
import com.github.manasmods.tensura.util.JumpPowerHelper;
import com.github.manasmods.tensura.util.attribute.TensuraAttributeModifierIds;
import com.mojang.datafixers.util.Pair;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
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

import org.apache.commons.lang3.tuple.Triple;

public class ShapeshifterRace extends Race {

    /**
     * Base stats are plain mutable fields read back by the getters below; nothing in this class
     * changes them after construction.
     */
    private double baseHealth = 20;

    private double baseAttackDamage = 1;
    private double baseAttackSpeed = 4;
    private double knockbackResistance = 0;
    /**
     * Not returned raw: getJumpHeight passes this value through JumpPowerHelper.defaultPlayer.
     */
    private double jumpHeight = 0.1;
    private double movementSpeed = 0.1;
    private double sprintSpeed = 0.13;

    /**
     * Aura and starting magicule bounds are handed out as min/max pairs by getBaseAuraRange and
     * getBaseMagiculeRange.
     */
    private double auraMin = 100;
    private double auraMax = 300;

    private double startingMagiculeMin = 3000;
    private double startingMagiculeMax = 5000;

    private float playerSize = 2;

    /**
     * Static, so every player's state lives here and lasts across ability uses. A UUID counts as
     * transformed only while it maps to true; Boolean.TRUE.equals reads a missing key as not
     * transformed, and a revert removes the entry.
     */
    private static final Map<UUID, Boolean> transformedPlayers = new HashMap<>();

    public ShapeshifterRace() {
        super(Race.Difficulty.EASY);
    }

    @Override
    public double getBaseHealth() {
        return this.baseHealth;
    }

    public float getPlayerSize() {
        return this.playerSize;
    }

    public double getBaseAttackDamage() {
        return this.baseAttackDamage;
    }

    public double getBaseAttackSpeed() {
        return this.baseAttackSpeed;
    }

    public double getKnockbackResistance() {
        return this.knockbackResistance;
    }

    public double getJumpHeight() {
        return JumpPowerHelper.defaultPlayer(this.jumpHeight);
    }

    public double getMovementSpeed() {
        return this.movementSpeed;
    }

    public double getSprintSpeed() {
        return this.sprintSpeed;
    }

    public Pair<Double, Double> getBaseAuraRange() {
        return Pair.of(this.auraMin, this.auraMax);
    }

    public Pair<Double, Double> getBaseMagiculeRange() {
        return Pair.of(this.startingMagiculeMin, this.startingMagiculeMax);
    }

    @Override
    public List<TensuraSkill> getIntrinsicSkills(Player player) {
        List<TensuraSkill> list = new ArrayList<>();
        list.add(AllSkills.TRANSFORM_SKILL.get());
        return list;
    }

    public boolean isMajin() {
        return true;
    }

    public boolean isSpiritual() {
        return false;
    }

    public boolean isDivine() {
        return false;
    }

    public void raceAbility(Player player) {
        Race race = TensuraPlayerCapability.getRace(player);
        // Any other race, or no race at all, makes the ability do nothing.
        if (race == null || !race.equals(TensuraRaces.RACE_REGISTRY.get().getValue(AllRaces.SHAPESHIFTER_RACE))) {
            return;
        }

        // ---- REVERT TRANSFORM ----
        if (player.m_6144_()) { // Shift pressed
            // Using the ability with shift pressed while untransformed falls through to the return
            // below, so it does nothing.
            if (Boolean.TRUE.equals(transformedPlayers.get(player.m_20148_()))) {
                // Temporary skills and modifiers are removed before the map entry is cleared, so
                // the player is only marked normal once the form is gone.
                removeTemporarySkills(player);
                resetAttributes(player);
                transformedPlayers.remove(player.m_20148_());

                // Removing the form can lower max health below current health; this keeps the
                // smaller of the two, so 30 health against a max of 20 becomes 20, while 12
                // against 20 stays 12.
                if (player.m_21233_() > player.m_21223_()) {
                    player.m_21153_(player.m_21223_());
                } else {
                    player.m_21153_(player.m_21233_());
                }

                player.m_5661_(Component.m_237115_("tensuracreation.skill.transform.revert").m_130948_(Style.f_131099_.m_131140_(ChatFormatting.YELLOW)), false);
            }
            return; // Return immediately after handling the revert
        }

        // ---- ALREADY TRANSFORMED CHECK ----
        if (Boolean.TRUE.equals(transformedPlayers.get(player.m_20148_()))) {
            // A second transform without reverting first is refused with only a message; no stats
            // change.
            player.m_5661_(Component.m_237115_("tensuracreation.skill.transform.already_transformed").m_130948_(Style.f_131099_.m_131140_(ChatFormatting.RED)), false);
            return;
        }

        // ---- PERFORM TRANSFORM ----
        LivingEntity target = SkillHelper.getTargetingEntity(player, 5.0D, false);
        // Without a target that passes m_6084_, the ability does nothing and sends no message.
        if (target != null && target.m_6084_()) {
            // A cancelled PossessionEvent aborts the transform before any sound, stat or skill
            // change.
            if(MinecraftForge.EVENT_BUS.post(new PossessionEvent(target, player))) {
                return;
            }
            // An entity without the EP capability counts as 0 EP.
            double playerEp = TensuraEPCapability.getFrom(player).map(ITensuraEPCapability::getEP).orElse(0.0);
            double targetEp = TensuraEPCapability.getFrom(target).map(ITensuraEPCapability::getEP).orElse(0.0);

            boolean copySkills = true;

            // Targets far stronger than the player are copied without their skills
            if (playerEp * 1.5 < targetEp) {
                // With 1000 EP the limit is 1500, so a 1600 EP target is copied without skills,
                // but its stats and effects are still applied; a player at 0 EP can copy no skills
                // from any target with positive EP.
                player.m_5661_(Component.m_237115_("tensuracreation.skill.transform.ep_difference").m_130948_(Style.f_131099_.m_131140_(ChatFormatting.RED)), false);
                copySkills = false;
            }

            Level level = player.m_9236_();
            level.m_6263_(null, target.m_20185_(), target.m_20186_(), target.m_20189_(), SoundEvents.f_11862_, SoundSource.PLAYERS, 1.0F, 1.0F);
            TensuraParticleHelper.addServerParticlesAroundSelf(target, ParticleTypes.f_123765_, 2.0, 20);

            // Clears temporary unique skills still held before the target's skills are learned, so
            // only the new form's ones remain.
            removeTemporarySkills(player);
            copyStatsAndSkills(target, player, copySkills);
            CloneEntity.copyEffects(target, player);

            // Besides clearing the spiritual form, for players that are neither m_7500_ nor
            // m_5833_ two ability flags are set to false and m_6885_ is called.
            TensuraPlayerCapability.getFrom(player).ifPresent(cap -> {
                cap.setSpiritualForm(false);
                if (!player.m_7500_() && !player.m_5833_()) {
                    player.m_150110_().f_35936_ = false;
                    player.m_150110_().f_35935_ = false;
                    player.m_6885_();
                }
            });

            // The player is marked transformed only after every copy step has run.
            transformedPlayers.put(player.m_20148_(), true);
            player.m_5661_(Component.m_237110_("tensuracreation.skill.transform.success", target.m_7755_()).m_130948_(Style.f_131099_.m_131140_(ChatFormatting.AQUA)), false);
        }
    }

    /**
     * Removal comes before the restore, so the player's own modifiers that were put back are not
     * stripped again by the same UUIDs.
     */
    private void resetAttributes(Player player) {
        // First, remove any existing modifiers from the player's stats
        for (Map.Entry<Attribute, Triple<UUID, String, Double>> entry : getStatList().entrySet()) {
            AttributeModifierHelper.removeModifier(player, entry.getKey(), entry.getValue().getLeft());
        }
        // Also remove the jump power modifier
        AttributeModifierHelper.removeModifier(player, ManasCoreAttributes.JUMP_POWER.get(), TensuraAttributeModifierIds.RACE_JUMP_HEIGHT_MODIFIER_ID);
        // Then put back the player's own race modifiers that the form overwrote
        TransformSkill.restoreOwnModifiers(player);
    }

    /**
     * Matches are collected first and forgotten afterwards, so the learned-skill collection is not
     * changed while it is being iterated. Only skills that are both temporary and of type UNIQUE
     * are forgotten; other temporary skills stay.
     */
    private void removeTemporarySkills(Player player) {
        List<ManasSkillInstance> toRemove = new ArrayList<>();

        for (ManasSkillInstance inst : SkillAPI.getSkillsFrom(player).getLearnedSkills()) {
            if (!inst.isTemporarySkill()) continue;

            if (inst.getSkill() instanceof Skill skillImpl && skillImpl.getType() == Skill.SkillType.UNIQUE) {
                toRemove.add(inst);
            }
        }

        toRemove.forEach((learned) -> {
            SkillAPI.getSkillsFrom(player).forgetSkill(learned);
            player.m_5661_(Component.m_237110_("tensura.skill.temporary.remove", learned.getSkill().getName()).m_6270_(Style.f_131099_.m_131140_(ChatFormatting.RED)), false);
        });
    }

    /**
     * Order matters: modifiers are applied first so the clamp below can use the new max health,
     * then effects are copied, then skills if allowed.
     */
    public void copyStatsAndSkills(LivingEntity target, Player owner, boolean copySkills) {
        // Preserve current health
        float currentHealth = owner.m_21223_();

        // Apply the Stat Modifiers from the target to the player
        applyBaseAttributeModifiers(owner, target);

        // Set Health back (Clamped by the new max health)
        float newMaxHealth = owner.m_21233_();
        // Example: 18 health with a new max of 10 becomes 10; with a new max of 40 it stays 18, so
        // transforming never heals.
        owner.m_21153_(Math.min(currentHealth, newMaxHealth));

        // Copy Status Effects
        for (MobEffectInstance effect : target.m_21220_()) {
            // Each effect is wrapped in a new instance, so the player does not share effect
            // objects with the target.
            owner.m_7292_(new MobEffectInstance(effect));
        }

        // Skill Copying Loop
        if (copySkills) {
            SkillStorage storage = SkillAPI.getSkillsFrom(target);
            boolean clone = target instanceof CloneEntity;

            // Iterates a snapshot of the target's learned skills.
            for (ManasSkillInstance inst : List.copyOf(storage.getLearnedSkills())) {
                if (canCopySkill(inst, target, clone)) {
                    // Round-tripping through NBT gives the player its own instance with the
                    // target's skill data, such as mastery.
                    ManasSkillInstance copy = TensuraSkillInstance.fromNBT(inst.toNBT());
                    // Skips the target's temporary skills, those with negative mastery, and any
                    // that SkillUtils.learnSkill rejects; rejected skills send no message.
                    if (!copy.isTemporarySkill() && copy.getMastery() >= 0 && SkillUtils.learnSkill(owner, copy)) {
                        // Checks if the skill is UNIQUE and if so, tags it as temporary
                        if (copy.getSkill() instanceof Skill skillImpl && skillImpl.getType() == Skill.SkillType.UNIQUE) {
                            // Unique copies get a removal time of -2 and a drain message. Other
                            // copies get no removal time, so removeTemporarySkills, which only
                            // forgets temporary unique skills, leaves them learned after a revert.
                            copy.setRemoveTime(-2);
                            owner.m_5661_(Component.m_237110_("tensura.skill.temporary.success_drain", copy.getSkill().getName()).m_130948_(Style.f_131099_.m_131140_(ChatFormatting.GREEN)), false);
                        } else {
                            owner.m_5661_(Component.m_237110_("tensura.skill.acquire", copy.getSkill().getName()).m_130948_(Style.f_131099_.m_131140_(ChatFormatting.GREEN)), false);
                        }
                    }
                }
            }
        }
    }

    /**
     * Only ULTIMATE skills are refused; every other type, including skills that are not Skill
     * subclasses, passes.
     */
    private boolean canCopySkill(ManasSkillInstance instance, LivingEntity target, boolean clone) {
        ManasSkill skill = instance.getSkill();

        // Ultimate skills are never copied
        if (skill instanceof Skill impl && impl.getType() == Skill.SkillType.ULTIMATE) {
            return false;
        }

        return true;
    }

    /**
     * For each getStatList entry, takes the target's value of that attribute plus the target's own
     * modifier under the same UUID, scales or caps it, then sets a single ADDITION modifier on the
     * owner for the difference.
     */
    public void applyBaseAttributeModifiers(LivingEntity owner, LivingEntity target) {
        // Handle Standard Attributes (Health, Attack, etc.)
        for (Map.Entry<Attribute, Triple<UUID, String, Double>> entry : this.getStatList().entrySet()) {
            Attribute key = entry.getKey();
            Triple<UUID, String, Double> triple = entry.getValue();

            // Get the specific attribute instance from the target
            AttributeInstance targAttr = target.m_21051_(key);

            double base;
            // A target without this attribute uses the entry's default: 1 for health, 0.1 for
            // attack damage, 0 for knockback resistance, 0.1 for movement speed.
            if (targAttr == null) {
                // If target doesn't have the attribute, use the race default
                base = triple.getRight();
            } else {
                // Calculate the total value of the attribute on the target
                // formula: Base + ModifierFromThisRace
                base = target.m_21172_(key) + (targAttr.m_22111_(triple.getLeft()) != null
                        ? targAttr.m_22111_(triple.getLeft()).m_22218_() : 0.0);
            }

            // Apply Racial Caps/Scaling logic
            if (key.equals(Attributes.f_22279_) && !(target instanceof Player)) {
                // Non-player speed is rescaled so 0.23 maps to 0.1; a target at 0.3 gives about
                // 0.13. Player targets keep their value unscaled.
                base = base / 0.23 * 0.1; // Standard speed scaling
            } else if (key.equals(Attributes.f_22281_) && !(target instanceof CloneEntity)) {
                // Attack damage and health are capped by the possession limits in the config,
                // except when copying a CloneEntity, whose values pass uncapped.
                base = Math.min(base, TensuraConfig.INSTANCE.racesConfig.maxAttackPossession.get()); // Cap attack damage
            } else if (key.equals(Attributes.f_22276_) && !(target instanceof CloneEntity)) {
                base = Math.min(base, TensuraConfig.INSTANCE.racesConfig.maxHeathPossession.get()); // Cap health
            }

            // Calculate how much EXTRA we need to add to the owner to match the target
            // (Target Total) - (Owner Current Total)
            double delta = base - owner.m_21172_(key);

            // Apply the delta modifier to the player, keeping the one it replaces
            TransformSkill.keepOwnModifier(owner, key, triple.getLeft());
            // Setting under the entry's fixed UUID replaces any earlier modifier with that id.
            // Example: target health 40 against an owner value of 20 gives a delta of +20; a
            // weaker target gives a negative delta.
            AttributeModifierHelper.setModifier(owner, key, new AttributeModifier(triple.getLeft(), triple.getMiddle(), delta, AttributeModifier.Operation.ADDITION));
        }

        // Handle Jump Height Specifically
        AttributeInstance jumpStrengthAttr = target.m_21051_(Attributes.f_22288_);

        // The jump target comes from the target's f_22288_ attribute when it has one; otherwise
        // from its JUMP_POWER plus its race jump modifier, or 0.42 if it has neither.
        double jump;
        if (jumpStrengthAttr == null) {
            // Default vanilla-like base, replaced by the target's jump power if it has one
            jump = 0.42D;
            AttributeInstance jumpPowerAttr = target.m_21051_(ManasCoreAttributes.JUMP_POWER.get());
            if (jumpPowerAttr != null) {
                double targetCoreJump = target.m_21172_(ManasCoreAttributes.JUMP_POWER.get())
                        + (jumpPowerAttr.m_22111_(TensuraAttributeModifierIds.RACE_JUMP_HEIGHT_MODIFIER_ID) != null
                        ? jumpPowerAttr.m_22111_(TensuraAttributeModifierIds.RACE_JUMP_HEIGHT_MODIFIER_ID).m_22218_() : 0.0D);

                jump = targetCoreJump;
            }
        } else {
            // Scaling logic for vanilla jump strength users
            jump = Math.max(target.m_21172_(Attributes.f_22288_) / 0.7 * 0.42, 0.42);
        }

        // Calculate delta for the Manas Core Jump Power
        double deltaJump = jump - owner.m_21172_(ManasCoreAttributes.JUMP_POWER.get());

        // Apply the jump power modifier, keeping the one it replaces
        TransformSkill.keepOwnModifier(owner, ManasCoreAttributes.JUMP_POWER.get(), TensuraAttributeModifierIds.RACE_JUMP_HEIGHT_MODIFIER_ID);
        // Uses the race jump height id, which resetAttributes removes on revert, with the same
        // keep-then-set order as the stat loop.
        AttributeModifierHelper.setModifier(owner, ManasCoreAttributes.JUMP_POWER.get(),
                new AttributeModifier(TensuraAttributeModifierIds.RACE_JUMP_HEIGHT_MODIFIER_ID,
                        "tensura:race_jump_power", deltaJump, AttributeModifier.Operation.ADDITION));
    }

    /**
     * Returns a new immutable map on each call; its iteration order is unspecified, but each entry
     * is applied and removed independently. The right value of each triple is the fallback used
     * when a target lacks that attribute.
     */
    private Map<Attribute, Triple<UUID, String, Double>> getStatList() {
        return Map.of(Attributes.f_22276_, Triple.of(TensuraAttributeModifierIds.RACE_BASE_HEALTH_MODIFIER_ID, "tensura:race_base_health", 1D), Attributes.f_22281_, Triple.of(TensuraAttributeModifierIds.RACE_ATTACK_DAMAGE_MODIFIER_ID, "tensura:race_attack_damage", 0.1D), Attributes.f_22278_, Triple.of(TensuraAttributeModifierIds.RACE_KNOCKBACK_RESISTANCE_MODIFIER_ID, "tensura:race_knockback_resistance", 0D), Attributes.f_22279_, Triple.of(TensuraAttributeModifierIds.RACE_MOVEMENT_SPEED_MODIFIER_ID, "tensura:race_movement_speed", 0.1D));
    }
}
