// Stand-in for Tensura's tamable mob base: an owner that can be reset and a wandering flag.
package com.github.manasmods.tensura.entity.template;

import java.util.UUID;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.level.Level;

public class TensuraTamableEntity extends TamableAnimal {
    private boolean wandering;

    public TensuraTamableEntity(EntityType<? extends TensuraTamableEntity> type, Level level) {
        super(type, level);
    }

    // A null owner untames the mob.
    public void resetOwner(UUID owner) {
        m_7105_(owner != null);
        m_21816_(owner);
    }

    public void setWandering(boolean wandering) {
        this.wandering = wandering;
    }
}
