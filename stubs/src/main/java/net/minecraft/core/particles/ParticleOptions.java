// Stand-in for Minecraft's ParticleOptions: a particle that can be sent to clients.
package net.minecraft.core.particles;

public interface ParticleOptions {
    ParticleType<?> m_6012_();
}
