// Stand-in for FML's FMLJavaModLoadingContext: one per mod, owning its MOD event bus.
package net.minecraftforge.fml.javafmlmod;

import net.minecraftforge.eventbus.EventBus;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.ModLoader;

public class FMLJavaModLoadingContext {
    private final String modPackage;
    private final IEventBus modEventBus = new EventBus();

    public FMLJavaModLoadingContext(String modPackage) {
        this.modPackage = modPackage;
    }

    public static FMLJavaModLoadingContext get() {
        return ModLoader.context();
    }

    public IEventBus getModEventBus() {
        return modEventBus;
    }

    public String getModPackage() {
        return modPackage;
    }
}
