// Stand-in for Minecraft's Font: drawing text prints it as a screen line "[screen] x,y text" (no glyphs; empty text draws nothing).
package net.minecraft.client.gui;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.main.Console;
import net.minecraft.network.chat.Component;

public class Font {
    public void m_92889_(PoseStack pose, Component text, float x, float y, int color) {
        String s = text.getString();
        if (!s.isEmpty()) Console.print("[screen] " + (int) (x + pose.x()) + "," + (int) (y + pose.y()) + " " + s);
    }
}
