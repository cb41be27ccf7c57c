// Stand-in for Minecraft's ClientboundLevelParticlesPacket: particles shown to one client.
package net.minecraft.network.protocol.game;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.network.protocol.Packet;
import net.minecraft.server.level.ServerLevel;

public class ClientboundLevelParticlesPacket implements Packet<Object> {
    private final String shown;

    public <T extends ParticleOptions> ClientboundLevelParticlesPacket(T particle, boolean overrideLimiter, double x, double y, double z,
            float xDist, float yDist, float zDist, float maxSpeed, int count) {
        // Keeps only the particle, count and position. Offsets, speed and overrideLimiter are
        // dropped.
        this.shown = ServerLevel.particleLine(particle, count, x, y, z);
    }

    @Override
    public String shown() {
        return shown;
    }
}
