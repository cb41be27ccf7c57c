// Stand-in for Minecraft's IntArrayTag (used for UUIDs).
package net.minecraft.nbt;

import java.util.Arrays;

public class IntArrayTag implements Tag {
    private final int[] data;

    public IntArrayTag(int[] data) {
        this.data = data;
    }

    public int[] m_128648_() {
        return data;
    }

    @Override
    public byte m_7060_() {
        return 11;
    }

    @Override
    public Tag m_6426_() {
        return new IntArrayTag(data.clone());
    }

    @Override
    public String toString() {
        // Prints Java's "[1, 2]" form, not Minecraft's "[I;1,2]".
        return Arrays.toString(data);
    }
}
