// Stand-in for Minecraft's Explosion: hurts entities near it and, when destroying, removes blocks in its radius.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public class Explosion {
    private final Level level;
    private final Entity source;
    private final Vec3 center;
    private final float radius;
    private final BlockInteraction interaction;

    public Explosion(Level level, Entity source, double x, double y, double z, float radius, BlockInteraction interaction) {
        this.level = level;
        this.source = source;
        this.center = new Vec3(x, y, z);
        this.radius = radius;
        this.interaction = interaction;
    }

    public void explode() {
        double reach = radius * 2.0;
        AABB box = new AABB(center.f_82479_ - reach, center.f_82480_ - reach, center.f_82481_ - reach, center.f_82479_ + reach, center.f_82480_ + reach, center.f_82481_ + reach);
        for (Entity entity : level.m_45933_(source, box)) {
            double distance = entity.m_20182_().m_82554_(center) / reach;
            if (distance > 1.0) continue;
            double impact = 1.0 - distance;
            // Unlike Minecraft, impact isn't scaled by exposure, so blocks never shield an entity,
            // and no knockback follows.
            entity.m_6469_(DamageSource.explosion(source), (float) ((int) ((impact * impact + impact) / 2.0 * 7.0 * reach + 1.0)));
        }
        if (interaction != BlockInteraction.NONE) {
            int r = (int) Math.ceil(radius);
            BlockPos c = new BlockPos(center);
            for (int dx = -r; dx <= r; dx++) for (int dy = -r; dy <= r; dy++) for (int dz = -r; dz <= r; dz++) {
                if (dx * dx + dy * dy + dz * dz <= radius * radius) {
                    // Every block in the sphere turns to air regardless of blast resistance, and
                    // nothing drops.
                    level.m_46597_(new BlockPos(c.m_123341_() + dx, c.m_123342_() + dy, c.m_123343_() + dz), Blocks.AIR.m_49966_(), 3);
                }
            }
        }
    }

    public enum BlockInteraction {
        NONE, BREAK, DESTROY
    }
}
