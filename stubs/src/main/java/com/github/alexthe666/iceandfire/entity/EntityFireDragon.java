// Stand-in for Ice and Fire's EntityFireDragon: the fire dragon, of type iceandfire:fire_dragon.
package com.github.alexthe666.iceandfire.entity;

import com.github.alexthe666.iceandfire.IceAndFire;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class EntityFireDragon extends EntityDragonBase {
    public EntityFireDragon(EntityType<? extends EntityDragonBase> type, Level level) {
        super(type, level);
    }

    public EntityFireDragon(Level level) {
        this(IceAndFire.FIRE_DRAGON.get(), level);
    }
}
