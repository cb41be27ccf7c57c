// Stand-in for Minecraft's Pig: a passive animal.
package net.minecraft.world.entity.animal;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;

/**
 * Sets Minecraft's pig health and speed, and nothing more.
 */
public class Pig extends LivingEntity {
    public Pig(EntityType<? extends Pig> type, Level level) {
        super(type, level);
    }

    @Override
    protected void defineAttributes() {
        base(Attributes.f_22276_, 10.0);
        base(Attributes.f_22279_, 0.25);
    }
}
