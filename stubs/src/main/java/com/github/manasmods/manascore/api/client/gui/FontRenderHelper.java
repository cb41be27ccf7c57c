// Stand-in for ManasCore's FontRenderHelper: text fitted into an area (printed as one screen line, not wrapped).
package com.github.manasmods.manascore.api.client.gui;

import java.awt.Color;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.gui.Font;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.FormattedText;

public final class FontRenderHelper {
    public static void renderScaledTextInArea(PoseStack pose, Font font, FormattedText text, float x, float y, float width, float height, Color color) {
        // This stub ignores width and height; ManasCore scales the text to fit the area.
        font.m_92889_(pose, text instanceof Component c ? c : Component.m_237113_(text.getString()), x, y, color.getRGB());
    }
}
