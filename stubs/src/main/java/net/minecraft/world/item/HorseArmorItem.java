// Stand-in for Minecraft's HorseArmorItem.
package net.minecraft.world.item;

public class HorseArmorItem extends Item {
    public HorseArmorItem(int protection, String identifier, Properties properties) {
        // Protection and identifier are discarded, while Minecraft keeps them.
        super(properties.m_41487_(1));
    }
}
