// Stand-in for Minecraft's MobEffect: a kind of status effect (named by its registry id).
package net.minecraft.world.effect;

public class MobEffect {
    /**
     * Category and color are dropped.
     */
    public MobEffect(MobEffectCategory category, int color) {
    }
}
