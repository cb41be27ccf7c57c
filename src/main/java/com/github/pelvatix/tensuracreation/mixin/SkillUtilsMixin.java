/*
 * Adjusts the results of static Tensura SkillUtils methods, using MixinExtras return-value hooks
 * and one Mixin return injection, all with remap turned off. Learn-point and mastery-point results
 * get a floor of 100 for Battewill skills under PHYSICALLY_UNMATCHED_SKILL, plus flat bonuses from
 * four other skills. Magicule gain gets fractional bonuses and can be zeroed by config, aura gain
 * gets a flat bonus, and reducingResistances is forced true for holders of
 * PHYSICALLY_UNMATCHED_SKILL. Each hook reads only the skills of the entity passed to the original
 * method.
 */
package com.github.pelvatix.tensuracreation.mixin;

import com.github.pelvatix.tensuracreation.config.Config;
import com.github.pelvatix.tensuracreation.registry.skill.AllSkills;
import com.github.manasmods.manascore.api.skills.ManasSkill;
import com.github.manasmods.manascore.api.skills.ManasSkillInstance;
import com.github.manasmods.manascore.api.skills.SkillAPI;
import com.github.manasmods.tensura.ability.SkillUtils;
import com.github.manasmods.tensura.ability.battlewill.Battewill;
import com.llamalad7.mixinextras.injector.ModifyReturnValue;

import java.util.Optional;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(value = SkillUtils.class, priority = 369)
public abstract class SkillUtilsMixin {
    /**
     * Shadow of SkillUtils.hasSkill; under Mixin the target's own method is used, so this
     * placeholder body is never the one that runs.
     */
    @Shadow public static boolean hasSkill(Entity entity, ManasSkill skill) { return false; }

    /**
     * Receives the value getEarningLearnPoint returns, followed by that method's own arguments.
     */
    @ModifyReturnValue(method = "getEarningLearnPoint", at = @At("RETURN"), remap = false)
    private static int tensuracreation$modifyEarningLearnPoint(int original, ManasSkillInstance instance, LivingEntity entity) {
        //Battlewill skills earn at least 100 points with the Physically Unmatched Skill
        if (hasSkill(entity, AllSkills.PHYSICALLY_UNMATCHED_SKILL.get()) && instance.getSkill() instanceof Battewill) { if (original < 100) { return 100; } }
        // Reached only when the floor did not return early, so the floor and the bonuses never
        // combine. A floored result of 40 returns 100 with no bonus, while a base of 150 with all
        // four skills ends at 164 (3+3+3+5).
        if (SkillUtils.hasSkill(entity, AllSkills.AVENGER_SKILL.get())) { original += 3; }
        if (SkillUtils.hasSkill(entity, AllSkills.SKILL_COLLECTOR_SKILL.get())) { original += 3; }
        if (SkillUtils.hasSkill(entity, AllSkills.TAKER_SKILL.get())) { original += 3; }
        if (SkillUtils.hasSkill(entity, AllSkills.SKILL_LORD_SKILL.get())) { original += 5; }

        return original;
    }


    /**
     * Mirror of the learn-point hook for getBonusMasteryPoint, with the same floor, early return
     * and bonus amounts.
     */
    @ModifyReturnValue(method = "getBonusMasteryPoint", at = @At("RETURN"), remap = false)
    private static int tensuracreation$modifyBonusMasteryPoint(int original, ManasSkillInstance instance, LivingEntity entity) {
        //Battlewill skills get at least 100 points with the Physically Unmatched Skill
        if (hasSkill(entity, AllSkills.PHYSICALLY_UNMATCHED_SKILL.get()) && instance.getSkill() instanceof Battewill) { if (original < 100) { return 100; } }
        if (SkillUtils.hasSkill(entity, AllSkills.AVENGER_SKILL.get())) { original += 3; }
        if (SkillUtils.hasSkill(entity, AllSkills.SKILL_COLLECTOR_SKILL.get())) { original += 3; }
        if (SkillUtils.hasSkill(entity, AllSkills.TAKER_SKILL.get())) { original += 3; }
        if (SkillUtils.hasSkill(entity, AllSkills.SKILL_LORD_SKILL.get())) { original += 5; }

        return original;
    }


    /**
     * Adds magicule gain bonuses for the acquired skills; with the Physically Unmatched Skill
     * and the matching config option disabled, the gain is zeroed.
     */
    @ModifyReturnValue(method = "getMagiculeGain", at = @At("RETURN"), remap = false)
    private static float tensuracreation$modifyMagiculeGain(float original, Player player, boolean majin) {
        // Bonuses are summed onto the original, so with all five skills an original of 1.0 becomes
        // about 1.22 (four times 0.03 plus 0.10).
        float bonus = original;

        if (SkillUtils.hasSkill(player, AllSkills.TAKER_SKILL.get())) { bonus += 0.03f; }
        if (SkillUtils.hasSkill(player, AllSkills.AVENGER_SKILL.get())) { bonus += 0.03f; }
        if (SkillUtils.hasSkill(player, AllSkills.SKILL_COLLECTOR_SKILL.get())) { bonus += 0.03f; }
        if (SkillUtils.hasSkill(player, AllSkills.INITIATOR_SKILL.get())) { bonus += 0.03f; }
        if (SkillUtils.hasSkill(player, AllSkills.SKILL_LORD_SKILL.get())) { bonus += 0.10f; }



        // Zeroing comes after every bonus, so it wipes them too. It needs both the skill and the
        // PHYSICALLY_UNMATCHED_MP config value to be false.
        if (hasSkill(player, AllSkills.PHYSICALLY_UNMATCHED_SKILL.get()) && !Config.PHYSICALLY_UNMATCHED_MP.get()) {
            // A second lookup through SkillAPI must also find the skill before the multiply by
            // zero is applied.
            Optional<ManasSkillInstance> instance = SkillAPI.getSkillsFrom(player).getSkill(AllSkills.PHYSICALLY_UNMATCHED_SKILL.get());
            if (instance.isPresent()) { bonus *= 0; }
        }

        return bonus;
    }

    @ModifyReturnValue(method = "getAuraGain", at = @At("RETURN"), remap = false)
    private static float tensuracreation$modifyAuraGain(float original, Player player, boolean majin) {
        float bonus = original;
        // A flat 0.1 is added only for PHYSICALLY_UNMATCHED_SKILL; the majin flag is not read
        // here.
        if (SkillUtils.hasSkill(player, AllSkills.PHYSICALLY_UNMATCHED_SKILL.get())) { bonus += 0.1f; }

        return bonus;
    }



    /**
     * Runs at each return of reducingResistances. It only ever overrides the result to true, and
     * entities without the skill keep the original true or false.
     */
    @Inject(method = "reducingResistances", at = @At("RETURN"), cancellable = true, remap = false)
    private static void reducingResistances(LivingEntity living, CallbackInfoReturnable<Boolean> cir) {
        if (SkillUtils.hasSkill(living, AllSkills.PHYSICALLY_UNMATCHED_SKILL.get())){
            cir.setReturnValue(true);
        }
    }



}
