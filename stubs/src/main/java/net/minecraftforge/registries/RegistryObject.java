// Stand-in for Forge's RegistryObject: a registry entry looked up by name once registered.
package net.minecraftforge.registries;

import java.util.function.Supplier;
import net.minecraft.resources.ResourceLocation;

public final class RegistryObject<T> implements Supplier<T> {
    private final ResourceLocation name;
    private final IForgeRegistry<? super T> registry;
    private T value;

    private RegistryObject(ResourceLocation name, IForgeRegistry<? super T> registry) {
        this.name = name;
        this.registry = registry;
    }

    public static <T, U extends T> RegistryObject<U> create(ResourceLocation name, IForgeRegistry<T> registry) {
        return new RegistryObject<>(name, registry);
    }

    @Override
    @SuppressWarnings("unchecked")
    public T get() {
        // The value is looked up on the first get and then cached, while Forge fills it in
        // whenever the registry is updated.
        if (value == null) {
            value = (T) registry.getValue(name);
            if (value == null) {
                throw new NullPointerException("Registry Object not present: " + name);
            }
        }
        return value;
    }

    public boolean isPresent() {
        return value != null || registry.containsKey(name);
    }
}
