// Stand-in for Tensura's TensuraGUIHelper: scaled GUI text (printed as screen lines) and text shortening.
package com.github.manasmods.tensura.client;

import java.awt.Color;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.gui.Font;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;

public class TensuraGUIHelper {
    /**
     * Width, height and shadow are ignored here; the text is drawn unscaled at x, not centred.
     */
    public static void renderScaledCenteredXText(Font font, PoseStack pose, Component text, int x, int y, int width, int height, Color color, boolean shadow) {
        font.m_92889_(pose, text, x, y, color.getRGB());
    }

    public static void renderScaledShadowText(PoseStack pose, Font font, Component text, float x, float y, float width, float height, int color, float shadowOffset, float scaleStep) {
        font.m_92889_(pose, text, x, y, color);
    }

    // Cuts the text to maxLength characters and marks the cut with "...", keeping the style.
    public static MutableComponent shortenTextComponent(MutableComponent text, int maxLength) {
        String s = text.getString();
        if (s.length() <= maxLength) return text;
        return Component.m_237113_(s.substring(0, maxLength) + "...").m_6270_(text.m_7383_());
    }
}
