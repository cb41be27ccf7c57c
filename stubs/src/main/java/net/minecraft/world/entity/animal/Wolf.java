// Stand-in for Minecraft's Wolf: a tamable animal.
package net.minecraft.world.entity.animal;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;

/**
 * Taming keeps health 8 here; Minecraft raises a wolf's to 20.
 */
public class Wolf extends TamableAnimal {
    public Wolf(EntityType<? extends Wolf> type, Level level) {
        super(type, level);
    }

    @Override
    protected void defineAttributes() {
        base(Attributes.f_22276_, 8.0);
        base(Attributes.f_22279_, 0.3);
    }
}
