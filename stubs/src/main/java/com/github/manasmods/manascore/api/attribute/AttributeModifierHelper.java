// Stand-in for ManasCore's AttributeModifierHelper: put or take a permanent attribute modifier on an entity.
package com.github.manasmods.manascore.api.attribute;

import java.util.UUID;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;

public final class AttributeModifierHelper {
    private AttributeModifierHelper() {
    }

    public static void setModifier(LivingEntity entity, Attribute attribute, AttributeModifier modifier) {
        AttributeInstance instance = entity.m_21051_(attribute);
        if (instance == null) return;
        instance.m_22120_(modifier.m_22209_());
        instance.m_22118_(modifier);
    }

    public static void removeModifier(LivingEntity entity, Attribute attribute, UUID id) {
        AttributeInstance instance = entity.m_21051_(attribute);
        if (instance != null) instance.m_22120_(id);
    }
}
