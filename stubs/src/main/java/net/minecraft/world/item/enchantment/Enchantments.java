// Stand-in for Minecraft's Enchantments: Sharpness (registered by Bootstrap).
package net.minecraft.world.item.enchantment;

import net.minecraft.world.entity.EquipmentSlot;

public class Enchantments {
    /**
     * Plain Enchantment; no damage bonus, unlike Minecraft's Sharpness.
     */
    public static final Enchantment f_44977_ = new Enchantment(Enchantment.Rarity.COMMON, EnchantmentCategory.WEAPON, new EquipmentSlot[]{EquipmentSlot.MAINHAND});
}
