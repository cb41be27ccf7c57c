// Stand-in for Tensura's CreatorSkill unique skill (analysis and skill creation modes).
package com.github.manasmods.tensura.ability.skill.unique;

import com.github.manasmods.tensura.ability.skill.Skill;

import net.minecraft.network.chat.Component;

public class CreatorSkill extends Skill {
    public CreatorSkill() {
        super(SkillType.UNIQUE, 100000);
    }

    @Override
    public int modes() {
        return 2;
    }

    @Override
    public Component getModeName(int mode) {
        return Component.m_237115_(mode == 1 ? "tensura.skill.mode.creator.analytical_appraisal" : "tensura.skill.mode.creator.skill_creation");
    }
}
