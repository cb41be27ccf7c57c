// Stand-in for Tensura's race registry (tensura:races) and its human race.
package com.github.manasmods.tensura.registry.race;

import com.github.manasmods.tensura.race.Race;
import com.github.manasmods.tensura.race.human.HumanRace;

import java.util.function.Supplier;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.IForgeRegistry;
import net.minecraftforge.registries.RegistryManager;
import net.minecraftforge.registries.RegistryObject;

public class TensuraRaces {
    public static final ResourceLocation RACE_REGISTRY_KEY = new ResourceLocation("tensura", "races");
    public static final Supplier<IForgeRegistry<Race>> RACE_REGISTRY = () -> RegistryManager.ACTIVE.getRegistry(RACE_REGISTRY_KEY);
    private static final DeferredRegister<Race> RACES = DeferredRegister.create(RACE_REGISTRY_KEY, "tensura");
    public static final RegistryObject<HumanRace> HUMAN = RACES.register("human", HumanRace::new);

    public static void init(IEventBus modBus) {
        RACES.register(modBus);
    }
}
