// Stand-in for Minecraft's SavedData: world data that is marked dirty when changed.
package net.minecraft.world.level.saveddata;

public abstract class SavedData {
    private boolean dirty;

    public void m_77762_() {
        dirty = true;
    }
}
