// Stand-in for Minecraft's numeric NBT tags (byte 1, int 3, long 4, double 6).
package net.minecraft.nbt;

public class NumericTag implements Tag {
    private final byte type;
    private final Number value;

    /**
     * The type byte is stored as given and never checked against the value's class, unlike
     * Minecraft, where each numeric tag class fixes its own type.
     */
    public NumericTag(byte type, Number value) {
        this.type = type;
        this.value = value;
    }

    public Number getAsNumber() {
        return value;
    }

    @Override
    public byte m_7060_() {
        return type;
    }

    @Override
    public Tag m_6426_() {
        return this;
    }

    @Override
    public String toString() {
        return String.valueOf(value);
    }
}
