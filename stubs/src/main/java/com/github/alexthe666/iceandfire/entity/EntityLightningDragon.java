// Stand-in for Ice and Fire's EntityLightningDragon: the lightning dragon, of type iceandfire:lightning_dragon.
package com.github.alexthe666.iceandfire.entity;

import com.github.alexthe666.iceandfire.IceAndFire;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class EntityLightningDragon extends EntityDragonBase {
    public EntityLightningDragon(EntityType<? extends EntityDragonBase> type, Level level) {
        super(type, level);
    }

    public EntityLightningDragon(Level level) {
        this(IceAndFire.LIGHTNING_DRAGON.get(), level);
    }
}
