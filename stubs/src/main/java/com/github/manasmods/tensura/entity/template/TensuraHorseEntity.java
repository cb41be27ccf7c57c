// Stand-in for Tensura's horse-like mob base: an owner that can be reset.
package com.github.manasmods.tensura.entity.template;

import java.util.UUID;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.animal.horse.AbstractHorse;
import net.minecraft.world.level.Level;

public class TensuraHorseEntity extends AbstractHorse {
    public TensuraHorseEntity(EntityType<? extends TensuraHorseEntity> type, Level level) {
        super(type, level);
    }

    // A null owner untames the mount.
    public void resetOwner(UUID owner) {
        m_30651_(owner != null);
        m_30586_(owner);
    }
}
