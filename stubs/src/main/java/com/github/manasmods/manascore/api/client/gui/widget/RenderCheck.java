// Stand-in for ManasCore's RenderCheck: whether a widget is drawn.
package com.github.manasmods.manascore.api.client.gui.widget;

@FunctionalInterface
public interface RenderCheck {
    boolean check();
}
