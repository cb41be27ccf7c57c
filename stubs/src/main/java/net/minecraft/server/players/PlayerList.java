// Stand-in for Minecraft's PlayerList: the online players and the operators.
package net.minecraft.server.players;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import com.mojang.authlib.GameProfile;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

public class PlayerList {
    private final MinecraftServer server;
    private final List<ServerPlayer> players = new ArrayList<>();
    private final Set<UUID> ops = new HashSet<>();
    private final Map<String, GameProfile> known = new HashMap<>();

    public PlayerList(MinecraftServer server) {
        this.server = server;
    }

    public ServerPlayer m_11259_(UUID uuid) {
        return players.stream().filter(p -> p.m_20148_().equals(uuid)).findFirst().orElse(null);
    }

    public ServerPlayer m_11255_(String name) {
        return players.stream().filter(p -> p.m_36316_().getName().equalsIgnoreCase(name)).findFirst().orElse(null);
    }

    public void add(ServerPlayer player) {
        players.add(player);
        known.put(player.m_36316_().getName().toLowerCase(Locale.ROOT), player.m_36316_());
    }

    public void remove(ServerPlayer player) {
        // Only drops the player from the list; Minecraft's removal also saves the player's data
        // and tells the other clients.
        players.remove(player);
    }

    // the profile of a player who has ever joined (Minecraft's profile cache), or null
    public GameProfile knownProfile(String name) {
        return known.get(name.toLowerCase(Locale.ROOT));
    }

    public void replace(ServerPlayer old, ServerPlayer player) {
        players.set(players.indexOf(old), player);
    }

    public void m_5749_(com.mojang.authlib.GameProfile profile) {
        // Keeps just the UUID; Minecraft also stores a permission level for the operator.
        ops.add(profile.getId());
    }

    public boolean isOp(UUID uuid) {
        return ops.contains(uuid);
    }

    public List<ServerPlayer> getPlayers() {
        return players;
    }
}
