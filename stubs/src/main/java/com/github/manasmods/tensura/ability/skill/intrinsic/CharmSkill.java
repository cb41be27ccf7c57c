// Stand-in for Tensura's CharmSkill: the charm intrinsic and the shared mind-control checks.
package com.github.manasmods.tensura.ability.skill.intrinsic;

import com.github.manasmods.tensura.ability.skill.Skill;
import com.github.manasmods.tensura.capability.ep.TensuraEPCapability;
import com.github.manasmods.tensura.world.TensuraGameRules;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class CharmSkill extends Skill {
    public CharmSkill() {
        super(SkillType.INTRINSIC, 1000);
    }

    public static boolean canMindControl(LivingEntity target, Level level) {
        return !(target instanceof Player player) || !player.m_7500_() && !TensuraGameRules.noPlayerMindControl(level);
    }

    // Fails on what cannot be controlled and on targets with more EP than the caster.
    public static boolean isMindControlFailed(LivingEntity caster, LivingEntity target, Level level) {
        return !canMindControl(target, level) || TensuraEPCapability.getEP(target) > TensuraEPCapability.getEP(caster);
    }
}
