// Stand-in for Minecraft's ServerGamePacketListenerImpl: packets sent to a player's client; visible ones are printed.
package net.minecraft.server.network;

import net.minecraft.client.main.Console;
import net.minecraft.network.protocol.Packet;
import net.minecraft.server.level.ServerPlayer;

public class ServerGamePacketListenerImpl {
    public final ServerPlayer f_9743_;

    public ServerGamePacketListenerImpl(ServerPlayer player) {
        this.f_9743_ = player;
    }

    /**
     * Prints instead of sending over the connection.
     */
    public void m_9829_(Packet<?> packet) {
        String shown = packet.shown();
        if (shown != null) Console.print(shown);
    }
}
