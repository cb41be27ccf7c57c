// Stand-in for Tensura's resistance skills: halve the damage they resist unless the attacker reduces resistances.
package com.github.manasmods.tensura.ability.skill.resist;

import com.github.manasmods.tensura.ability.skill.Skill;

import java.util.function.Predicate;

import net.minecraft.world.damagesource.DamageSource;

public class ResistanceSkill extends Skill {
    private final Predicate<DamageSource> resisted;

    public ResistanceSkill(double obtainingEpCost, Predicate<DamageSource> resisted) {
        super(SkillType.RESISTANCE, obtainingEpCost);
        this.resisted = resisted;
    }

    public boolean resists(DamageSource source) {
        return resisted.test(source);
    }

    public float reduceDamage(float amount) {
        return amount * 0.5F;
    }
}
