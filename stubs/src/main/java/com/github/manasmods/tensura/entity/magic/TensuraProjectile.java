// Stand-in for Tensura's TensuraProjectile: a skill projectile with damage, speed, size and magicule cost; hits hurt with a Tensura damage source.
package com.github.manasmods.tensura.entity.magic;

import com.github.manasmods.manascore.api.skills.ManasSkillInstance;
import com.github.manasmods.tensura.util.damage.TensuraDamageSource;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public abstract class TensuraProjectile extends Projectile {
    private float damage;
    private float speed = 1.0F;
    private float size = 1.0F;
    private double mpCost;
    private ManasSkillInstance skill;

    protected TensuraProjectile(EntityType<? extends TensuraProjectile> type, Level level) {
        super(type, level);
    }

    public float getDamage() {
        return damage;
    }

    public void setDamage(float damage) {
        this.damage = damage;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public void setSize(float size) {
        this.size = size;
    }

    public void setMpCost(double mpCost) {
        this.mpCost = mpCost;
    }

    public ManasSkillInstance getSkill() {
        return skill;
    }

    public void setSkill(ManasSkillInstance skill) {
        this.skill = skill;
    }

    // Owned by the shooter, at its eyes, flying along its look at the set speed.
    public void setPosAndShoot(LivingEntity shooter) {
        m_5602_(shooter);
        Vec3 eye = shooter.m_20299_(1.0F);
        m_6034_(eye.f_82479_, eye.f_82480_, eye.f_82481_);
        m_20256_(shooter.m_20154_().m_82490_(speed));
    }

    // MIDDLE: the projectile's centre at the shooter's eyes.
    public void setPosDirection(LivingEntity shooter, PositionDirection direction) {
        Vec3 eye = shooter.m_20299_(1.0F);
        m_6034_(eye.f_82479_, direction == PositionDirection.MIDDLE ? eye.f_82480_ - m_20206_() / 2.0 : eye.f_82480_, eye.f_82481_);
    }

    protected TensuraDamageSource damageSource() {
        TensuraDamageSource source = new TensuraDamageSource("tensura.projectile", this, m_37282_());
        source.m_19366_();
        return source.setSkill(skill).setMpCost(mpCost);
    }

    @Override
    protected void m_6532_(HitResult result) {
        if (result instanceof EntityHitResult hit) hit.m_82443_().m_6469_(damageSource(), damage);
        m_146870_();
    }

    public enum PositionDirection {
        MIDDLE
    }
}
