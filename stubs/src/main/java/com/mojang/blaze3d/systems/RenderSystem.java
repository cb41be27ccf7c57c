// Stand-in for Mojang's RenderSystem: shader and texture selection, which affect no output here.
package com.mojang.blaze3d.systems;

import java.util.function.Supplier;

import net.minecraft.client.renderer.ShaderInstance;
import net.minecraft.resources.ResourceLocation;

public class RenderSystem {
    public static void m_157427_(Supplier<ShaderInstance> shader) {
    }

    public static void m_157456_(int slot, ResourceLocation texture) {
    }
}
