// Stand-in for Minecraft's EditBox: a one-line text field that takes typed characters while focused.
package net.minecraft.client.gui.components;

import java.util.function.Consumer;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.gui.Font;
import net.minecraft.client.main.Console;
import net.minecraft.network.chat.Component;

/**
 * Unlike Minecraft, which draws the box and frame, rendering here prints one line, and the
 * bordered flag is never read.
 */
public class EditBox extends AbstractWidget {
    private static final int MAX_LENGTH = 32;
    private String value = "";
    private boolean bordered = true; // drawn frame only
    private boolean focused;
    private Consumer<String> responder;

    public EditBox(Font font, int x, int y, int width, int height, Component message) {
        super(x, y, width, height, message);
    }

    public void m_94151_(Consumer<String> responder) {
        this.responder = responder;
    }

    public boolean m_93696_() {
        return focused;
    }

    public String m_94155_() {
        return value;
    }

    public void m_94182_(boolean bordered) {
        this.bordered = bordered;
    }

    public void setValue(String text) {
        value = text.length() > MAX_LENGTH ? text.substring(0, MAX_LENGTH) : text;
        if (responder != null) responder.accept(value);
    }

    /**
     * Appends at the end, where Minecraft's EditBox inserts at the cursor and replaces any
     * selection.
     */
    public void insertText(String text) {
        setValue(value + text);
    }

    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        if (!f_93624_) return false;
        focused = inside(mouseX, mouseY);
        return focused;
    }

    @Override
    public boolean m_5534_(char c, int modifiers) {
        if (!focused || !f_93623_ || !f_93624_ || Character.isISOControl(c)) return false;
        insertText(String.valueOf(c));
        return true;
    }

    @Override
    protected void m_6303_(PoseStack pose, int mouseX, int mouseY, float partialTick) {
        Console.print("[screen] editbox " + bounds() + (focused ? " focused" : "") + " \"" + value + "\"");
    }
}
