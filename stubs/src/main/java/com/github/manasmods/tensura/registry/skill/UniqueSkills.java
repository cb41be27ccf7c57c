// Stand-in for Tensura's unique skill registry.
package com.github.manasmods.tensura.registry.skill;

import com.github.manasmods.manascore.api.skills.ManasSkill;
import com.github.manasmods.manascore.api.skills.SkillAPI;
import com.github.manasmods.tensura.ability.skill.unique.AntiSkill;
import com.github.manasmods.tensura.ability.skill.unique.CreatorSkill;
import com.github.manasmods.tensura.ability.skill.unique.StarvedSkill;

import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.RegistryObject;

public class UniqueSkills {
    private static final DeferredRegister<ManasSkill> SKILLS = DeferredRegister.create(SkillAPI.getSkillRegistryKey(), "tensura");
    public static final RegistryObject<AntiSkill> ANTI_SKILL = SKILLS.register("anti_skill", AntiSkill::new);
    public static final RegistryObject<CreatorSkill> CREATOR = SKILLS.register("creator", CreatorSkill::new);
    public static final RegistryObject<StarvedSkill> STARVED = SKILLS.register("starved", StarvedSkill::new);

    public static void init(IEventBus modBus) {
        SKILLS.register(modBus);
    }
}
