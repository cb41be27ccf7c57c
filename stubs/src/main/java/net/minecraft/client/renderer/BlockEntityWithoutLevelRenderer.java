// Stand-in for Minecraft's BlockEntityWithoutLevelRenderer: custom item renderer base (nothing is rendered).
package net.minecraft.client.renderer;

public class BlockEntityWithoutLevelRenderer {
}
