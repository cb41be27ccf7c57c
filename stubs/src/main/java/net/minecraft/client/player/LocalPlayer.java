// Stand-in for Minecraft's LocalPlayer: the client's view of its ServerPlayer (same UUID; state read from the server side).
package net.minecraft.client.player;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;

public class LocalPlayer extends Player {
    /**
     * Queries go to this ServerPlayer; Minecraft's LocalPlayer keeps its own client-side state.
     */
    private final ServerPlayer server;

    public LocalPlayer(ClientLevel level, ServerPlayer server) {
        super(level, server.m_36316_());
        this.server = server;
    }

    @Override
    public boolean m_7500_() {
        return server.m_7500_();
    }

    @Override
    public boolean m_5833_() {
        return server.m_5833_();
    }

    @Override
    public boolean m_6144_() {
        return server.m_6144_();
    }

    @Override
    public void m_5661_(Component message, boolean actionBar) {
        server.m_5661_(message, actionBar);
    }

    // closeContainer: the server closes the menu, and with it the screen
    @Override
    public void m_6915_() {
        server.m_6915_();
    }

    @Override
    public net.minecraft.world.entity.player.Inventory m_150109_() {
        return server.m_150109_();
    }
}
