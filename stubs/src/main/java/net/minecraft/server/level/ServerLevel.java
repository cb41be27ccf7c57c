// Stand-in for Minecraft's ServerLevel: the server's world with its entity list, ticking and particles.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.client.main.Console;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.DimensionDataStorage;
import net.minecraftforge.registries.ForgeRegistries;

public class ServerLevel extends Level {
    private final MinecraftServer server;
    private final List<Entity> entities = new ArrayList<>();
    private final ServerChunkCache chunkSource = new ServerChunkCache(this);
    private final DimensionDataStorage dataStorage = new DimensionDataStorage();

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension) {
        super(dimension, false);
        this.server = server;
    }

    @Override
    public MinecraftServer m_7654_() {
        return server;
    }

    public DimensionDataStorage m_8895_() {
        return dataStorage;
    }

    public ServerChunkCache m_7726_() {
        return chunkSource;
    }

    @Override
    public BlockPos m_220360_() {
        // Always the origin, where Minecraft reads the spawn position from the level data.
        return new BlockPos(0, 0, 0);
    }

    @Override
    public List<Entity> allEntities() {
        return entities;
    }

    @Override
    public boolean m_7967_(Entity entity) {
        // Posts no EntityJoinLevelEvent, unlike Forge's server level, so no listener can veto the
        // add.
        if (entities.contains(entity)) return false;
        entity.f_19853_ = this;
        entities.add(entity);
        return true;
    }

    public void removePlayer(ServerPlayer player) {
        entities.remove(player);
    }

    public Entity m_8791_(UUID uuid) {
        return entityByUUID(uuid);
    }

    public static String particleLine(ParticleOptions particle, int count, double x, double y, double z) {
        Object id = ForgeRegistries.PARTICLE_TYPES.getKey(particle.m_6012_());
        return String.format(java.util.Locale.ROOT, "[particle] %s x%d @ %.1f %.1f %.1f", id, count, x, y, z);
    }

    public <T extends ParticleOptions> int m_8767_(T particle, double x, double y, double z, int count, double dx, double dy, double dz, double speed) {
        Console.print(particleLine(particle, count, x, y, z));
        // Returns the particle count, where Minecraft returns how many players were sent the
        // packet.
        return count;
    }

    // One game tick: time passes and every entity ticks; removed entities leave the world.
    public void tick() {
        gameTime++;
        for (Entity entity : new ArrayList<>(entities)) {
            if (!entity.isRemoved() && entity.f_19853_ == this) entity.tick();
        }
        entities.removeIf(e -> e.isRemoved() && !(e instanceof ServerPlayer));
    }
}
