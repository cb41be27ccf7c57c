// Stand-in for Tensura's AntiSkill unique skill.
package com.github.manasmods.tensura.ability.skill.unique;

import com.github.manasmods.tensura.ability.skill.Skill;

public class AntiSkill extends Skill {
    public AntiSkill() {
        super(SkillType.UNIQUE, 50000);
    }
}
