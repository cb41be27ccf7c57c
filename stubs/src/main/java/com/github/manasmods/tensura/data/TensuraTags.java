// Stand-in for Tensura's tags: entity types whose skills cannot be plundered.
package com.github.manasmods.tensura.data;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.EntityType;

public class TensuraTags {
    public static class EntityTypes {
        public static final TagKey<EntityType<?>> NO_SKILL_PLUNDER = TagKey.m_203882_(ResourceKey.createRegistryKey(new ResourceLocation("entity_type")),
                new ResourceLocation("tensura", "no_skill_plunder"));
    }
}
