// Stand-in for Tensura's CloneEntity: a tamable copy of a living entity (its stats and skills).
package com.github.manasmods.tensura.entity.human;

import com.github.manasmods.manascore.api.skills.ManasSkill;
import com.github.manasmods.manascore.api.skills.ManasSkillInstance;
import com.github.manasmods.manascore.api.skills.SkillAPI;
import com.github.manasmods.tensura.entity.template.TensuraTamableEntity;

import java.util.List;

import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;

public class CloneEntity extends TensuraTamableEntity {
    private static final List<Attribute> COPIED = List.of(Attributes.f_22276_, Attributes.f_22281_, Attributes.f_22283_, Attributes.f_22279_,
            Attributes.f_22284_, Attributes.f_22285_, Attributes.f_22278_);
    private ManasSkill skill;

    public CloneEntity(EntityType<? extends CloneEntity> type, Level level) {
        super(type, level);
    }

    public static void copyEffects(LivingEntity from, LivingEntity to) {
        for (MobEffectInstance effect : List.copyOf(from.m_21220_())) to.m_7292_(new MobEffectInstance(effect));
    }

    public static void copyRotation(LivingEntity from, LivingEntity to) {
        to.m_7678_(to.m_20185_(), to.m_20186_(), to.m_20189_(), from.m_146908_(), from.m_146909_());
    }

    // The skill that made this clone; it is not copied into the clone.
    public void setSkill(ManasSkill skill) {
        this.skill = skill;
    }

    public void copyStatsAndSkills(LivingEntity owner, boolean copySkills) {
        for (Attribute attribute : COPIED) {
            AttributeInstance instance = m_21051_(attribute);
            if (instance != null && owner.m_21051_(attribute) != null) instance.m_22100_(owner.m_21172_(attribute));
        }
        if (!copySkills) return;
        for (ManasSkillInstance instance : List.copyOf(SkillAPI.getSkillsFrom(owner).getLearnedSkills())) {
            if (instance.getSkill() != skill) SkillAPI.getSkillsFrom(this).learnSkill(ManasSkillInstance.fromNBT(instance.toNBT()));
        }
    }
}
