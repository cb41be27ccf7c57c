// Stand-in for Minecraft's GuiEventListener: mouse and keyboard input handlers (unhandled by default).
package net.minecraft.client.gui.components.events;

/**
 * Lacks Minecraft's mouse-release, mouse-move and key-release handlers.
 */
public interface GuiEventListener {
    default boolean m_6375_(double mouseX, double mouseY, int button) {
        return false;
    }

    default boolean m_6050_(double mouseX, double mouseY, double delta) {
        return false;
    }

    default boolean m_7979_(double mouseX, double mouseY, int button, double dragX, double dragY) {
        return false;
    }

    default boolean m_5534_(char c, int modifiers) {
        return false;
    }

    default boolean m_7933_(int keyCode, int scanCode, int modifiers) {
        return false;
    }
}
