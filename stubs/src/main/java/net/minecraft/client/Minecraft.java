// Stand-in for Minecraft's client singleton: local player and level, user, font, sound manager and the open screen (no window).
package net.minecraft.client;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.main.Console;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.sounds.SoundManager;

public class Minecraft {
    public static final int GUI_WIDTH = 427;
    public static final int GUI_HEIGHT = 240;
    private static final Minecraft INSTANCE = new Minecraft();
    public LocalPlayer f_91074_;
    public ClientLevel f_91073_;
    public final Font f_91062_ = new Font();
    public Screen screen;
    private User user;
    private final SoundManager soundManager = new SoundManager();

    public static Minecraft m_91087_() {
        return INSTANCE;
    }

    /**
     * Null until setUser, unlike Minecraft.
     */
    public User m_91094_() {
        return user;
    }

    // Host plumbing: the account name the launcher would pass.
    public void setUser(String name) {
        this.user = new User(name);
    }

    public SoundManager m_91106_() {
        return soundManager;
    }

    // setScreen: a new screen is laid out at the fixed GUI size; clearing an open screen prints that it closed.
    public void m_91152_(Screen next) {
        // Minecraft notifies the replaced screen; this stub does not.
        Screen old = screen;
        screen = next;
        if (next != null) {
            next.m_6575_(this, GUI_WIDTH, GUI_HEIGHT);
        } else if (old != null) {
            Console.print("[screen] closed");
        }
    }
}
