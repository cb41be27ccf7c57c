// Stand-in for Minecraft's Block: a kind of block with its material and its item.
package net.minecraft.world.level.block;

import net.minecraft.world.item.Item;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.Material;

public class Block implements ItemLike {
    private final Material material;
    /**
     * One state per block; Minecraft builds a state for each combination of block properties.
     */
    private final BlockState defaultState = new BlockState(this);
    private Item item;

    public Block(Material material) {
        this.material = material;
    }

    public Block() {
        this(Material.STONE);
    }

    public Material material() {
        return material;
    }

    public BlockState m_49966_() {
        return defaultState;
    }

    public void setItem(Item item) {
        this.item = item;
    }

    @Override
    public Item m_5456_() {
        return item == null ? net.minecraft.world.item.Items.AIR : item;
    }
}
