// Stand-in for Minecraft's Component: chat text, literal or translated through the lang files.
package net.minecraft.network.chat;

import com.mojang.brigadier.Message;

public interface Component extends Message, FormattedText {
    static MutableComponent m_237113_(String text) {
        return new MutableComponent(text, null, new Object[0]);
    }

    static MutableComponent m_237115_(String key) {
        return new MutableComponent(null, key, new Object[0]);
    }

    static MutableComponent m_237110_(String key, Object... args) {
        return new MutableComponent(null, key, args);
    }

    static MutableComponent m_237119_() {
        return m_237113_("");
    }

    static Component m_130674_(String text) {
        return text == null ? m_237119_() : m_237113_(text);
    }

    Style m_7383_();

    default MutableComponent m_6881_() {
        // Throws ClassCastException for any Component that is not a MutableComponent, where
        // Minecraft builds a fresh copy.
        return ((MutableComponent) this).copy();
    }
}
