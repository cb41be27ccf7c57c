// Stand-in for Minecraft's Piglin: a nether mob.
package net.minecraft.world.entity.monster.piglin;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;

/**
 * Matches Minecraft's stats, but has no bartering or AI.
 */
public class Piglin extends LivingEntity {
    public Piglin(EntityType<? extends Piglin> type, Level level) {
        super(type, level);
    }

    @Override
    protected void defineAttributes() {
        base(Attributes.f_22276_, 16.0);
        base(Attributes.f_22281_, 5.0);
        base(Attributes.f_22279_, 0.35);
    }
}
