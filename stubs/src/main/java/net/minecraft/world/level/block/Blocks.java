// Stand-in for Minecraft's Blocks: the vanilla blocks the world and the mod use (registered by Bootstrap).
package net.minecraft.world.level.block;

import net.minecraft.world.level.material.Material;

public class Blocks {
    public static final Block AIR = new Block(Material.AIR);
    public static final Block STONE = new Block(Material.STONE);
    public static final Block f_50074_ = new Block(Material.METAL);
    public static final Block MELON = new Block(Material.PLANT);
    public static final Block CARROTS = new Block(Material.PLANT);
    public static final Block RED_CONCRETE = new Block(Material.STONE);
}
