// Stand-in for Tensura's TensuraParticleHelper: server particle bursts, sent through ServerLevel.sendParticles (printed).
package com.github.manasmods.tensura.client.particle;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class TensuraParticleHelper {
    public static void addServerParticlesAroundSelf(Entity entity, ParticleOptions particle) {
        addServerParticlesAroundSelf(entity, particle, 1.0);
    }

    public static void addServerParticlesAroundSelf(Entity entity, ParticleOptions particle, double radius) {
        addServerParticlesAroundSelf(entity, particle, radius, 20);
    }

    // count particles spread over the radius around the middle of the entity's body.
    public static void addServerParticlesAroundSelf(Entity entity, ParticleOptions particle, double radius, int count) {
        Vec3 pos = entity.m_20182_();
        spawnServerParticles(entity.f_19853_, particle, pos.f_82479_, pos.f_82480_ + entity.m_20206_() / 2.0, pos.f_82481_, count, radius, radius, radius, 0.0, false);
    }

    // 20 particles spread over the radius around pos (the client scatters them at random).
    public static void addServerParticlesAroundPos(RandomSource random, Level level, Vec3 pos, ParticleOptions particle, double radius) {
        spawnServerParticles(level, particle, pos.f_82479_, pos.f_82480_, pos.f_82481_, 20, radius, radius, radius, 0.0, false);
    }

    /**
     * The force flag is ignored here, so particles never use the forced long-range send.
     */
    public static void spawnServerParticles(Level level, ParticleOptions particle, double x, double y, double z, int count, double dx, double dy, double dz, double speed, boolean force) {
        if (level instanceof ServerLevel server) {
            server.m_8767_(particle, x, y, z, count, dx, dy, dz, speed);
        }
    }
}
