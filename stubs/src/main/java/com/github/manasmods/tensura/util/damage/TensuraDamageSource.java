// Stand-in for Tensura's TensuraDamageSource: damage caused through an ability, with barrier piercing, the skill and its magicule cost.
package com.github.manasmods.tensura.util.damage;

import com.github.manasmods.manascore.api.skills.ManasSkillInstance;

import net.minecraft.network.chat.Component;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;

public class TensuraDamageSource extends DamageSource {
    private final Entity directEntity;
    private final Entity entity;
    private float ignoreBarrier;
    private ManasSkillInstance skill;
    private double mpCost;

    public TensuraDamageSource(String msgId, Entity directEntity, Entity entity) {
        super(msgId);
        this.directEntity = directEntity;
        this.entity = entity;
    }

    @Override
    public Entity m_7639_() {
        return entity;
    }

    @Override
    public Entity m_7640_() {
        return directEntity;
    }

    @Override
    public Component m_6157_(LivingEntity victim) {
        if (entity == null) return super.m_6157_(victim);
        return Component.m_237110_("death.attack." + m_19385_(), victim.m_5446_(), entity.m_5446_());
    }

    public float getIgnoreBarrier() {
        return ignoreBarrier;
    }

    public TensuraDamageSource setIgnoreBarrier(float ignoreBarrier) {
        this.ignoreBarrier = ignoreBarrier;
        return this;
    }

    public ManasSkillInstance getSkill() {
        return skill;
    }

    public TensuraDamageSource setSkill(ManasSkillInstance skill) {
        this.skill = skill;
        return this;
    }

    public double getMpCost() {
        return mpCost;
    }

    public TensuraDamageSource setMpCost(double mpCost) {
        this.mpCost = mpCost;
        return this;
    }
}
