// Stand-in for Minecraft's ArmorMaterials: vanilla armor stats (durability multiplier, defense feet..head, toughness, knockback).
package net.minecraft.world.item;

import net.minecraft.world.entity.EquipmentSlot;

/**
 * Chain and turtle materials, enchantability, equip sound and repair ingredient are left out,
 * unlike Minecraft.
 */
public enum ArmorMaterials implements ArmorMaterial {
    LEATHER(5, new int[]{1, 2, 3, 1}, 0.0F, 0.0F),
    IRON(15, new int[]{2, 5, 6, 2}, 0.0F, 0.0F),
    GOLD(7, new int[]{1, 3, 5, 2}, 0.0F, 0.0F),
    DIAMOND(33, new int[]{3, 6, 8, 3}, 2.0F, 0.0F),
    NETHERITE(37, new int[]{3, 6, 8, 3}, 3.0F, 0.1F);

    private static final int[] HEALTH_PER_SLOT = {13, 15, 16, 11};
    private final int durabilityMultiplier;
    private final int[] defense;
    private final float toughness;
    private final float knockbackResistance;

    ArmorMaterials(int durabilityMultiplier, int[] defense, float toughness, float knockbackResistance) {
        this.durabilityMultiplier = durabilityMultiplier;
        this.defense = defense;
        this.toughness = toughness;
        this.knockbackResistance = knockbackResistance;
    }

    @Override
    public int m_7366_(EquipmentSlot slot) {
        return HEALTH_PER_SLOT[slot.m_20749_()] * durabilityMultiplier;
    }

    @Override
    public int m_7365_(EquipmentSlot slot) {
        return defense[slot.m_20749_()];
    }

    @Override
    public float m_6651_() {
        return toughness;
    }

    @Override
    public float m_6649_() {
        return knockbackResistance;
    }
}
