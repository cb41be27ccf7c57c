// Stand-in for Minecraft's WorldBorder: a square around the world's origin.
package net.minecraft.world.level.border;

import net.minecraft.core.BlockPos;

public class WorldBorder {
    private double size = 5.9999968E7;

    public boolean m_61937_(BlockPos pos) {
        // Centre fixed at 0,0, unlike Minecraft's movable border.
        double half = size / 2;
        return pos.m_123341_() + 1 > -half && pos.m_123341_() < half
                && pos.m_123343_() + 1 > -half && pos.m_123343_() < half;
    }

    public void m_61917_(double size) {
        this.size = size;
    }

    public double m_61959_() {
        return size;
    }
}
