// Stand-in for FML's ModLoadingContext: where mods register their config specs.
package net.minecraftforge.fml;

import net.minecraftforge.fml.config.IConfigSpec;
import net.minecraftforge.fml.config.ModConfig;

public class ModLoadingContext {
    private static final ModLoadingContext INSTANCE = new ModLoadingContext();

    public static ModLoadingContext get() {
        return INSTANCE;
    }

    public void registerConfig(ModConfig.Type type, IConfigSpec<?> spec, String fileName) {
        // Stored in one global list, not per mod as in FML.
        ModLoader.CONFIGS.add(new ModConfig(type, spec, fileName));
    }
}
