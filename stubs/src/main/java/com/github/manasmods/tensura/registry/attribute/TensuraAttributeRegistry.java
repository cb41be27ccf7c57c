// Stand-in for Tensura's attribute registry: maximum spiritual health, given to every living entity.
package com.github.manasmods.tensura.registry.attribute;

import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.entity.ai.attributes.RangedAttribute;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class TensuraAttributeRegistry {
    private static final DeferredRegister<Attribute> ATTRIBUTES = DeferredRegister.create(ForgeRegistries.ATTRIBUTES, "tensura");
    public static final RegistryObject<Attribute> MAX_SPIRITUAL_HEALTH = ATTRIBUTES.register("max_spiritual_health",
            () -> new RangedAttribute("tensura.attribute.max_spiritual_health", 20.0, 0.0, 1000000.0));

    public static void init(IEventBus modBus) {
        ATTRIBUTES.register(modBus);
        DefaultAttributes.EXTRA.add(MAX_SPIRITUAL_HEALTH);
    }
}
