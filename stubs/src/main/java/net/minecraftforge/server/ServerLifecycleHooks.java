// Stand-in for Forge's ServerLifecycleHooks: the running (integrated) server.
package net.minecraftforge.server;

import net.minecraft.server.MinecraftServer;

public class ServerLifecycleHooks {
    private static MinecraftServer currentServer;

    public static MinecraftServer getCurrentServer() {
        return currentServer;
    }

    // plumbing: the host sets it when the world starts
    public static void setCurrentServer(MinecraftServer server) {
        currentServer = server;
    }
}
