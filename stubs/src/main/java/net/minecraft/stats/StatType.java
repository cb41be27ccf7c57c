// Stand-in for Minecraft's StatType: a family of statistics keyed by value.
package net.minecraft.stats;

public class StatType<T> {
    public Stat<T> m_12902_(T value) {
        return new Stat<>(this, value);
    }
}
