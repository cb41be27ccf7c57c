// Stand-in for Minecraft's Button: runs its OnPress when clicked, shows its OnTooltip when hovered.
package net.minecraft.client.gui.components;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.main.Console;
import net.minecraft.network.chat.Component;

public class Button extends AbstractWidget {
    protected final OnPress f_93717_;
    protected final OnTooltip f_169037_;

    public Button(int x, int y, int width, int height, Component message, OnPress onPress, OnTooltip onTooltip) {
        super(x, y, width, height, message);
        this.f_93717_ = onPress;
        this.f_169037_ = onTooltip;
    }

    public void m_5691_() {
        f_93717_.m_93750_(this);
    }

    @Override
    public void m_5716_(double mouseX, double mouseY) {
        m_5691_();
    }

    // Lists the button where a user can click it; hovering shows its tooltip.
    @Override
    protected void m_6303_(PoseStack pose, int mouseX, int mouseY, float partialTick) {
        if (f_93623_) {
            String label = m_6035_().getString();
            Console.print("[screen] button " + bounds() + (label.isEmpty() ? "" : " " + label));
        }
        // Hover only; Minecraft also shows the tooltip on keyboard focus.
        if (f_93622_) {
            f_169037_.m_93752_(this, pose, mouseX, mouseY);
        }
    }

    public interface OnPress {
        void m_93750_(Button button);
    }

    public interface OnTooltip {
        void m_93752_(Button button, PoseStack pose, int mouseX, int mouseY);
    }
}
