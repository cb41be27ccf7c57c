// Stand-in for Forge's RegistryBuilder: passed to DeferredRegister.makeRegistry (registries need no options here).
package net.minecraftforge.registries;

public class RegistryBuilder<T> {
}
