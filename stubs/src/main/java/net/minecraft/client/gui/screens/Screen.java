// Stand-in for Minecraft's Screen: title, size, widgets, focus and input dispatch; rendering prints the text drawn.
package net.minecraft.client.gui.screens;

import java.util.ArrayList;
import java.util.List;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiComponent;
import net.minecraft.client.gui.components.Widget;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.narration.NarratableEntry;
import net.minecraft.network.chat.Component;

public abstract class Screen extends GuiComponent implements Widget, GuiEventListener {
    protected final Component f_96539_;
    protected Minecraft f_96541_;
    protected Font f_96547_;
    public int f_96543_;
    public int f_96544_;
    private final List<Widget> renderables = new ArrayList<>();
    private final List<GuiEventListener> children = new ArrayList<>();
    private GuiEventListener focused;
    private int mouseX = -1;
    private int mouseY = -1;

    protected Screen(Component title) {
        this.f_96539_ = title;
    }

    public final void m_6575_(Minecraft minecraft, int width, int height) {
        this.f_96541_ = minecraft;
        this.f_96547_ = minecraft.f_91062_;
        this.f_96543_ = width;
        this.f_96544_ = height;
        renderables.clear();
        children.clear();
        focused = null;
        m_7856_();
    }

    protected void m_7856_() {
    }

    protected <T extends GuiEventListener & Widget & NarratableEntry> T m_142416_(T widget) {
        renderables.add(widget);
        children.add(widget);
        return widget;
    }

    @Override
    public void m_6305_(PoseStack pose, int mouseX, int mouseY, float partialTick) {
        for (Widget widget : renderables) {
            widget.m_6305_(pose, mouseX, mouseY, partialTick);
        }
    }

    /**
     * Draws nothing here, whereas Minecraft fills the background first.
     */
    public void m_7333_(PoseStack pose) {
    }

    public void m_96602_(PoseStack pose, Component text, int mouseX, int mouseY) {
        f_96547_.m_92889_(pose, text, mouseX + 12, mouseY - 12, 0xFFFFFF);
    }

    // The first child that takes the click gets the focus.
    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        for (GuiEventListener child : children) {
            if (child.m_6375_(mouseX, mouseY, button)) {
                focused = child;
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean m_5534_(char c, int modifiers) {
        return focused != null && focused.m_5534_(c, modifiers);
    }

    @Override
    public boolean m_7933_(int keyCode, int scanCode, int modifiers) {
        // Escape does not close the screen here, unlike Minecraft, where it closes screens that
        // allow it.
        return focused != null && focused.m_7933_(keyCode, scanCode, modifiers);
    }

    // Host plumbing: draw the screen with the mouse where it last clicked or scrolled.
    public void render() {
        m_6305_(new PoseStack(), mouseX, mouseY, 0.0F);
    }

    public boolean mouseClicked(double x, double y, int button) {
        mouseX = (int) x;
        mouseY = (int) y;
        return m_6375_(x, y, button);
    }

    public boolean mouseScrolled(double delta) {
        // Scrolling reaches only an override of m_6050_, while Minecraft passes it to the child
        // under the mouse.
        return m_6050_(mouseX, mouseY, delta);
    }

    // Each character is a key press (its key code on a US layout: the upper-case letter) and then the character typed,
    // as Minecraft passes them; a screen that the key closed gets no more.
    public boolean typeText(String text) {
        boolean taken = false;
        for (char c : text.toCharArray()) {
            if (Minecraft.m_91087_().screen != this) break;
            taken |= m_7933_(Character.toUpperCase(c), 0, 0);
            if (Minecraft.m_91087_().screen == this) taken |= m_5534_(c, 0);
        }
        return taken;
    }
}
