// Stand-in for Tensura's StarvedSkill unique skill; its onLearnSkill is a mixin target.
package com.github.manasmods.tensura.ability.skill.unique;

import com.github.manasmods.manascore.api.skills.ManasSkillInstance;
import com.github.manasmods.manascore.api.skills.event.UnlockSkillEvent;
import com.github.manasmods.tensura.ability.skill.Skill;

import net.minecraft.world.entity.LivingEntity;

import org.spongepowered.asm.mixin.Mixins;

public class StarvedSkill extends Skill {
    public StarvedSkill() {
        super(SkillType.UNIQUE, 100000);
    }

    @Override
    public void onLearnSkill(ManasSkillInstance instance, LivingEntity entity, UnlockSkillEvent event) {
        Mixins.injectHead(this, StarvedSkill.class, "onLearnSkill", instance, entity, event);
    }
}
