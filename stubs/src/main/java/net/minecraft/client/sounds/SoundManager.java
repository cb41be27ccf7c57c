// Stand-in for Minecraft's SoundManager: playing a sound prints "[sound] <id>".
package net.minecraft.client.sounds;

import net.minecraft.client.main.Console;
import net.minecraft.client.resources.sounds.SoundInstance;

public class SoundManager {
    public void m_120367_(SoundInstance sound) {
        Console.print("[sound] " + sound.m_7904_());
    }
}
