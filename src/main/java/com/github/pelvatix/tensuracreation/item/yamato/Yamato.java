/*
 * Defines a netherite-tier sword item with a very high damage modifier.
 */
package com.github.pelvatix.tensuracreation.item.yamato;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.item.Tiers;

public class Yamato extends SwordItem {
    public Yamato() {
        // With netherite's +4 tier bonus the item deals 84 damage (85 with the player's base 1);
        // attack speed works out to 4 - 2.4 = 1.6.
        super(Tiers.NETHERITE, 80, -2.4f, new Item.Properties());
    }


    @Override
    public ItemStack m_7968_() {
        ItemStack stack = super.m_7968_();
        stack.m_41714_(null);
        return stack;
    }
}
