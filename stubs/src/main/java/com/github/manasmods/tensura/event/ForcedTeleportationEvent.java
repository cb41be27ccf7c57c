// Stand-in for Tensura's ForcedTeleportationEvent: posted before an entity is teleported by something; cancel to stop it.
package com.github.manasmods.tensura.event;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.eventbus.api.Cancelable;
import net.minecraftforge.eventbus.api.Event;

@Cancelable
public class ForcedTeleportationEvent extends Event {
    private final LivingEntity entity;

    /**
     * The warper and the x, y, z target are dropped here, unlike Tensura's event.
     */
    public ForcedTeleportationEvent(LivingEntity entity, Entity warper, double x, double y, double z) {
        this.entity = entity;
    }

    public LivingEntity getEntity() {
        return entity;
    }
}
