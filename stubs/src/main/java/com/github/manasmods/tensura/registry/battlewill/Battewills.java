// Stand-in for Tensura's battlewill registry (one art).
package com.github.manasmods.tensura.registry.battlewill;

import com.github.manasmods.manascore.api.skills.ManasSkill;
import com.github.manasmods.manascore.api.skills.SkillAPI;
import com.github.manasmods.tensura.ability.battlewill.Battewill;

import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.RegistryObject;

public class Battewills {
    private static final DeferredRegister<ManasSkill> ARTS = DeferredRegister.create(SkillAPI.getSkillRegistryKey(), "tensura");
    public static final RegistryObject<Battewill> AURA_SLASH = ARTS.register("aura_slash", () -> new Battewill(1000));

    public static void init(IEventBus modBus) {
        ARTS.register(modBus);
    }
}
