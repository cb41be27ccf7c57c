// Stand-in for Tensura's ForcedTeleportationEvent: posted before an entity is teleported by something; cancel to stop it.
package com.github.manasmods.tensura.event;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.eventbus.api.Cancelable;
import net.minecraftforge.eventbus.api.Event;

@Cancelable
public class ForcedTeleportationEvent extends Event {
    private final LivingEntity entity;
    private final Entity warper;
    private final double x;
    private final double y;
    private final double z;

    public ForcedTeleportationEvent(LivingEntity entity, Entity warper, double x, double y, double z) {
        this.entity = entity;
        this.warper = warper;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public LivingEntity getEntity() {
        return entity;
    }

    public Entity getWarper() {
        return warper;
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    public double getZ() {
        return z;
    }
}
