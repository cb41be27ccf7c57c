// Stand-in for Minecraft's MinecraftServer: the three dimensions, the player list, game rules and the tick loop.
package net.minecraft.server;

import java.util.LinkedHashMap;
import java.util.Map;

import com.mojang.authlib.GameProfile;

import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.Level;

public class MinecraftServer {
    private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
    private final PlayerList playerList = new PlayerList(this);
    private final GameRules gameRules = new GameRules();
    private final java.util.ArrayDeque<Runnable> pendingTasks = new java.util.ArrayDeque<>();
    private boolean runningTask;

    public MinecraftServer() {
        for (ResourceKey<Level> key : java.util.List.of(Level.f_46428_, Level.f_46429_, Level.f_46430_)) {
            levels.put(key, new ServerLevel(this, key));
        }
    }

    public void addLevel(ServerLevel level) {
        levels.put(level.m_46472_(), level);
    }

    public ServerLevel m_129783_() {
        return levels.get(Level.f_46428_);
    }

    public ServerLevel m_129880_(ResourceKey<Level> key) {
        return levels.get(key);
    }

    public Iterable<ServerLevel> m_129785_() {
        return levels.values();
    }

    public PlayerList m_6846_() {
        return playerList;
    }

    public GameRules m_129900_() {
        return gameRules;
    }

    /**
     * Ops always get level 4 here; Minecraft uses each op's configured level.
     */
    public int m_129944_(GameProfile profile) {
        return playerList.isOp(profile.getId()) ? 4 : 0;
    }

    // Runs the task now (the host is single-threaded); one sent from inside a running task waits until that
    // task ends, as in the real reentrant loop, so tasks that re-queue themselves do not nest.
    public void execute(Runnable task) {
        if (runningTask) {
            pendingTasks.add(task);
            return;
        }
        runningTask = true;
        try {
            task.run();
            while (!pendingTasks.isEmpty()) pendingTasks.poll().run();
        } finally {
            runningTask = false;
            pendingTasks.clear();
        }
    }

    public void tick() {
        levels.values().forEach(ServerLevel::tick);
    }
}
