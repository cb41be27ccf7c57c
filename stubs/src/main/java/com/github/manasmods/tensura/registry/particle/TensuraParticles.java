// Stand-in for Tensura's particle registry.
package com.github.manasmods.tensura.registry.particle;

import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class TensuraParticles {
    private static final DeferredRegister<ParticleType<?>> PARTICLES = DeferredRegister.create(ForgeRegistries.PARTICLE_TYPES, "tensura");
    public static final RegistryObject<SimpleParticleType> SOUL = PARTICLES.register("soul", () -> new SimpleParticleType(false));
    public static final RegistryObject<SimpleParticleType> YELLOW_LIGHTNING_SPARK = PARTICLES.register("yellow_lightning_spark", () -> new SimpleParticleType(false));

    public static void init(IEventBus modBus) {
        PARTICLES.register(modBus);
    }
}
