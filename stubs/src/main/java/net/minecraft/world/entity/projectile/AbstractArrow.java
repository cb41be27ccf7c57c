// Stand-in for Minecraft's AbstractArrow: a projectile that deals its base damage times its speed.
package net.minecraft.world.entity.projectile;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;

public abstract class AbstractArrow extends Projectile {
    private double baseDamage = 2.0;

    protected AbstractArrow(EntityType<? extends AbstractArrow> type, Level level) {
        super(type, level);
    }

    public double m_36789_() {
        return baseDamage;
    }

    public void m_36781_(double damage) {
        baseDamage = damage;
    }

    @Override
    protected void m_5790_(EntityHitResult result) {
        Entity target = result.m_82443_();
        int damage = (int) Math.ceil(Math.max(m_20184_().m_82553_() * baseDamage, 0));
        Entity owner = m_37282_();
        target.m_6469_(DamageSource.arrow(this, owner == null ? this : owner), damage);
        // The arrow is removed even when the hurt call fails, with no crit bonus, piercing or
        // knockback, unlike Minecraft.
        m_146870_();
    }

    @Override
    protected void m_8060_(BlockHitResult result) {
        m_20256_(net.minecraft.world.phys.Vec3.ZERO);
        m_20242_(true);
    }
}
