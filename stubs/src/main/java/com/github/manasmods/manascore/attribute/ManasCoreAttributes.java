// Stand-in for ManasCore's attributes: jump power and critical hit multiplier, given to every living entity.
package com.github.manasmods.manascore.attribute;

import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.entity.ai.attributes.RangedAttribute;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ManasCoreAttributes {
    private static final DeferredRegister<Attribute> ATTRIBUTES = DeferredRegister.create(ForgeRegistries.ATTRIBUTES, "manascore");
    public static final RegistryObject<Attribute> JUMP_POWER = ATTRIBUTES.register("jump_power",
            () -> new RangedAttribute("manascore.attribute.jump_power", 0.42, 0.0, 1024.0));
    public static final RegistryObject<Attribute> CRIT_MULTIPLIER = ATTRIBUTES.register("crit_multiplier",
            () -> new RangedAttribute("manascore.attribute.crit_multiplier", 1.5, 0.0, 1024.0));

    public static void register(IEventBus modBus) {
        ATTRIBUTES.register(modBus);
        DefaultAttributes.EXTRA.add(JUMP_POWER);
        DefaultAttributes.EXTRA.add(CRIT_MULTIPLIER);
    }
}
