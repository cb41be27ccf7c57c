// Stand-in for Minecraft's StatsCounter: statistic values (0 until awarded).
package net.minecraft.stats;

import java.util.HashMap;
import java.util.Map;

public class StatsCounter {
    private final Map<Stat<?>, Integer> values = new HashMap<>();

    /**
     * Always 0: nothing here awards statistics, unlike Minecraft.
     */
    public int m_13015_(Stat<?> stat) {
        return values.getOrDefault(stat, 0);
    }
}
