// Stand-in for Minecraft's Zombie: a hostile mob.
package net.minecraft.world.entity.monster;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;

/**
 * Lacks Minecraft's follow range and reinforcement-chance attributes.
 */
public class Zombie extends LivingEntity {
    public Zombie(EntityType<? extends Zombie> type, Level level) {
        super(type, level);
    }

    @Override
    protected void defineAttributes() {
        base(Attributes.f_22281_, 3.0);
        base(Attributes.f_22279_, 0.23);
        base(Attributes.f_22284_, 2.0);
    }
}
