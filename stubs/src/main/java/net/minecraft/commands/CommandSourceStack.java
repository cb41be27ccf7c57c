// Stand-in for Minecraft's CommandSourceStack: who runs a command (a player or the console), in which world, at which permission level.
package net.minecraft.commands;

import net.minecraft.client.main.Console;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.entity.Entity;

public class CommandSourceStack {
    private final MinecraftServer server;
    private final ServerLevel level;
    private final Entity entity;
    private final int permissionLevel;

    // plumbing: entity is the ServerPlayer typing the command, or null for the console
    public CommandSourceStack(MinecraftServer server, ServerLevel level, Entity entity, int permissionLevel) {
        this.server = server;
        this.level = level;
        this.entity = entity;
        this.permissionLevel = permissionLevel;
    }

    public boolean m_6761_(int level) {
        return permissionLevel >= level;
    }

    public Entity m_81373_() {
        return entity;
    }

    public MinecraftServer m_81377_() {
        return server;
    }

    public ServerLevel m_81372_() {
        return level;
    }

    public void m_81352_(Component message) {
        send(message);
    }

    // allowLogging also shows "[Name: message]" to the other ops, as Minecraft does
    public void m_81354_(Component message, boolean allowLogging) {
        send(message);
        // Ops get this whatever the game rules; Minecraft checks sendCommandFeedback first.
        if (allowLogging) {
            Component admin = Component.m_237113_("[" + (entity == null ? "Server" : entity.m_7755_().getString()) + ": " + message.getString() + "]");
            PlayerList players = server.m_6846_();
            for (ServerPlayer player : players.getPlayers()) {
                if (player != entity && players.isOp(player.m_20148_())) {
                    player.m_213846_(admin);
                }
            }
        }
    }

    private void send(Component message) {
        if (entity instanceof ServerPlayer player) {
            player.m_213846_(message);
        } else if (entity == null) {
            Console.print("[Server] " + message.getString());
        }
    }
}
