// Stand-in for Tensura's SeveranceCutterProjectile: a spatial blade fired by its owner.
package com.github.manasmods.tensura.entity.magic.projectile;

import com.github.manasmods.tensura.entity.magic.TensuraProjectile;
import com.github.manasmods.tensura.registry.entity.TensuraEntityTypes;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

public class SeveranceCutterProjectile extends TensuraProjectile {
    public SeveranceCutterProjectile(EntityType<? extends SeveranceCutterProjectile> type, Level level) {
        super(type, level);
    }

    public SeveranceCutterProjectile(Level level, LivingEntity owner) {
        this(TensuraEntityTypes.SEVERANCE_CUTTER.get(), level);
        m_5602_(owner);
    }
}
