// Stand-in for Tensura's intrinsic skill registry.
package com.github.manasmods.tensura.registry.skill;

import com.github.manasmods.manascore.api.skills.ManasSkill;
import com.github.manasmods.manascore.api.skills.SkillAPI;
import com.github.manasmods.tensura.ability.skill.Skill;
import com.github.manasmods.tensura.ability.skill.intrinsic.CharmSkill;

import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.RegistryObject;

public class IntrinsicSkills {
    private static final DeferredRegister<ManasSkill> SKILLS = DeferredRegister.create(SkillAPI.getSkillRegistryKey(), "tensura");
    public static final RegistryObject<CharmSkill> CHARM = SKILLS.register("charm", CharmSkill::new);
    public static final RegistryObject<Skill> DIVINE_KI_RELEASE = intrinsic("divine_ki_release", 50000);
    public static final RegistryObject<Skill> FLAME_TRANSFORM = intrinsic("flame_transform", 20000);
    public static final RegistryObject<Skill> WIND_TRANSFORM = intrinsic("wind_transform", 20000);

    private static RegistryObject<Skill> intrinsic(String name, double epCost) {
        return SKILLS.register(name, () -> new Skill(Skill.SkillType.INTRINSIC, epCost));
    }

    public static void init(IEventBus modBus) {
        SKILLS.register(modBus);
    }
}
