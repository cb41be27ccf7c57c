// Stand-in for Tensura's block registry (the labyrinth barrier).
package com.github.manasmods.tensura.registry.blocks;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.material.Material;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class TensuraBlocks {
    private static final DeferredRegister<Block> BLOCKS = DeferredRegister.create(ForgeRegistries.BLOCKS, "tensura");
    public static final RegistryObject<Block> LABYRINTH_BARRIER_BLOCK = BLOCKS.register("labyrinth_barrier_block", () -> new Block(Material.STONE));

    public static void init(IEventBus modBus) {
        BLOCKS.register(modBus);
    }
}
