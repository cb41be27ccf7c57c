// Stand-in for Minecraft's ClientboundAnimatePacket: an entity animation (4 = critical hit).
package net.minecraft.network.protocol.game;

import net.minecraft.network.protocol.Packet;
import net.minecraft.world.entity.Entity;

public class ClientboundAnimatePacket implements Packet<Object> {
    private final String name;
    private final int action;

    public ClientboundAnimatePacket(Entity entity, int action) {
        // Keeps the entity's name, not its id as Minecraft does.
        this.name = entity.m_7755_().getString();
        this.action = action;
    }

    @Override
    public String shown() {
        return action == 4 || action == 5 ? "[animation] critical hit on " + name : null;
    }
}
