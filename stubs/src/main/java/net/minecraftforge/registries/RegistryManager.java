// Stand-in for Forge's RegistryManager: every registry by name, created on first request.
package net.minecraftforge.registries;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.resources.ResourceLocation;

public class RegistryManager {
    public static final RegistryManager ACTIVE = new RegistryManager();
    private final Map<ResourceLocation, ForgeRegistry<?>> registries = new LinkedHashMap<>();

    @SuppressWarnings("unchecked")
    public <V> IForgeRegistry<V> getRegistry(ResourceLocation key) {
        // Creates unknown registries; Forge returns null.
        return (IForgeRegistry<V>) registries.computeIfAbsent(key, ForgeRegistry::new);
    }

    // plumbing: all registries in creation order
    public Collection<? extends IForgeRegistry<?>> getRegistries() {
        return registries.values();
    }
}
