// Stand-in for Minecraft's ClientboundSetEntityDataPacket: synched entity values for a client (nothing visible to print).
package net.minecraft.network.protocol.game;

import net.minecraft.network.protocol.Packet;
import net.minecraft.network.syncher.SynchedEntityData;

public class ClientboundSetEntityDataPacket implements Packet<Object> {
    private final int entityId;
    private final SynchedEntityData data;

    public ClientboundSetEntityDataPacket(int entityId, SynchedEntityData data, boolean sendAll) {
        this.entityId = entityId;
        this.data = data;
    }
}
