// Stand-in for Tensura's TensuraDamageSources: the soul-consuming damage of an entity.
package com.github.manasmods.tensura.util.damage;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;

public class TensuraDamageSources {
    public static final String SOUL_CONSUME = "tensura.soul_consume";

    public static DamageSource soulConsume(LivingEntity entity) {
        return new TensuraDamageSource(SOUL_CONSUME, entity, entity).setIgnoreBarrier(2.0F).m_19380_().m_238403_();
    }
}
