// Stand-in for Tensura's DamageSourceHelper: physical-attack test and turning a damage source into a Tensura one.
package com.github.manasmods.tensura.util.damage;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;

public class DamageSourceHelper {
    // Hits of a body or a thrown thing: not magic, not unavoidable, with an entity behind it.
    public static boolean isPhysicalAttack(DamageSource source) {
        return !source.m_19387_() && !source.m_19378_() && !source.m_19372_() && source.m_7640_() != null;
    }

    // The same kind of damage (id and flags), now caused by entity.
    public static TensuraDamageSource turnTensura(DamageSource source, LivingEntity entity) {
        TensuraDamageSource tensura = new TensuraDamageSource(source.m_19385_(), entity, entity);
        if (source.m_19376_()) tensura.m_19380_();
        if (source.m_19378_()) tensura.m_19382_();
        if (source.m_19384_()) tensura.m_238403_();
        if (source.m_19387_()) tensura.m_19389_();
        if (source.m_19360_()) tensura.m_19366_();
        if (source instanceof TensuraDamageSource from) tensura.setIgnoreBarrier(from.getIgnoreBarrier()).setSkill(from.getSkill()).setMpCost(from.getMpCost());
        return tensura;
    }
}
