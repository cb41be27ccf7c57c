// Stand-in for Minecraft's BlockPos: the integer position of a block.
package net.minecraft.core;

import net.minecraft.util.Mth;

public class BlockPos extends Vec3i {
    public BlockPos(int x, int y, int z) {
        super(x, y, z);
    }

    public BlockPos(double x, double y, double z) {
        super(Mth.m_14107_(x), Mth.m_14107_(y), Mth.m_14107_(z));
    }

    public BlockPos(Position pos) {
        this(pos.m_7096_(), pos.m_7098_(), pos.m_7094_());
    }

    public BlockPos m_121945_(Direction direction) {
        return new BlockPos(m_123341_() + direction.x, m_123342_() + direction.y, m_123343_() + direction.z);
    }

    public BlockPos m_7494_() {
        return m_121945_(Direction.UP);
    }
}
