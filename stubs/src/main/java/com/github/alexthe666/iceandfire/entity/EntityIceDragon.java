// Stand-in for Ice and Fire's EntityIceDragon: the ice dragon, of type iceandfire:ice_dragon.
package com.github.alexthe666.iceandfire.entity;

import com.github.alexthe666.iceandfire.IceAndFire;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class EntityIceDragon extends EntityDragonBase {
    public EntityIceDragon(EntityType<? extends EntityDragonBase> type, Level level) {
        super(type, level);
    }

    public EntityIceDragon(Level level) {
        this(IceAndFire.ICE_DRAGON.get(), level);
    }
}
