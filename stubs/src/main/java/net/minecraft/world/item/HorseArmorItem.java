// Stand-in for Minecraft's HorseArmorItem.
package net.minecraft.world.item;

public class HorseArmorItem extends Item {
    private final int protection;

    public HorseArmorItem(int protection, String identifier, Properties properties) {
        super(properties.m_41487_(1));
        this.protection = protection;
    }

    public int m_41368_() {
        return protection;
    }
}
