// Stand-in for Minecraft's Stats: the custom statistics the mod reads.
package net.minecraft.stats;

import net.minecraft.resources.ResourceLocation;

public class Stats {
    public static final StatType<ResourceLocation> f_12988_ = new StatType<>();
    public static final ResourceLocation f_12941_ = new ResourceLocation("traded_with_villager");
}
