// Stand-in for Minecraft's GameType: game modes.
package net.minecraft.world.level;

public enum GameType {
    SURVIVAL, CREATIVE, ADVENTURE, SPECTATOR;

    public String m_46405_() {
        return name().toLowerCase(java.util.Locale.ROOT);
    }
}
