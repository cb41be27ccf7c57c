// Stand-in for Tensura's extra skill registry.
package com.github.manasmods.tensura.registry.skill;

import com.github.manasmods.manascore.api.skills.ManasSkill;
import com.github.manasmods.manascore.api.skills.SkillAPI;
import com.github.manasmods.tensura.ability.skill.Skill;

import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.RegistryObject;

public class ExtraSkills {
    private static final DeferredRegister<ManasSkill> SKILLS = DeferredRegister.create(SkillAPI.getSkillRegistryKey(), "tensura");
    public static final RegistryObject<Skill> GRAVITY_MANIPULATION = extra("gravity_manipulation", 20000);
    public static final RegistryObject<Skill> HEAVENLY_EYE = extra("heavenly_eye", 20000);
    public static final RegistryObject<Skill> MAGIC_JAMMING = extra("magic_jamming", 10000);
    public static final RegistryObject<Skill> MAGIC_SENSE = extra("magic_sense", 5000);
    public static final RegistryObject<Skill> SPATIAL_MANIPULATION = extra("spatial_manipulation", 30000);
    public static final RegistryObject<Skill> ULTRA_INSTINCT = extra("ultra_instinct", 50000);
    public static final RegistryObject<Skill> ULTRASPEED_REGENERATION = extra("ultraspeed_regeneration", 20000);

    private static RegistryObject<Skill> extra(String name, double epCost) {
        return SKILLS.register(name, () -> new Skill(Skill.SkillType.EXTRA, epCost));
    }

    public static void init(IEventBus modBus) {
        SKILLS.register(modBus);
    }
}
