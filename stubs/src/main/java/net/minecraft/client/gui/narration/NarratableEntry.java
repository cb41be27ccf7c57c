// Stand-in for Minecraft's NarratableEntry: marks a widget the narrator could read (no narrator here).
package net.minecraft.client.gui.narration;

/**
 * Declares nothing here, unlike Minecraft, whose entries report their own narration.
 */
public interface NarratableEntry {
}
