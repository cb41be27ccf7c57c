// Stand-in for Minecraft's ServerChunkCache: sends a packet to every player tracking an entity (here: every player).
package net.minecraft.server.level;

import net.minecraft.network.protocol.Packet;
import net.minecraft.world.entity.Entity;

public class ServerChunkCache {
    private final ServerLevel level;

    public ServerChunkCache(ServerLevel level) {
        this.level = level;
    }

    public void m_8394_(Entity entity, Packet<?> packet) {
        String shown = packet.shown();
        if (shown != null) net.minecraft.client.main.Console.print(shown);
    }
}
