// Stand-in for Tensura's resistance skill registry: physical, magic and spiritual attack resistance.
package com.github.manasmods.tensura.registry.skill;

import com.github.manasmods.manascore.api.skills.ManasSkill;
import com.github.manasmods.manascore.api.skills.SkillAPI;
import com.github.manasmods.tensura.ability.skill.resist.ResistanceSkill;
import com.github.manasmods.tensura.util.damage.DamageSourceHelper;
import com.github.manasmods.tensura.util.damage.TensuraDamageSources;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.RegistryObject;

public class ResistanceSkills {
    private static final DeferredRegister<ManasSkill> SKILLS = DeferredRegister.create(SkillAPI.getSkillRegistryKey(), "tensura");
    public static final RegistryObject<ResistanceSkill> MAGIC_RESISTANCE = SKILLS.register("magic_resistance",
            () -> new ResistanceSkill(5000, DamageSource::m_19387_));
    public static final RegistryObject<ResistanceSkill> PHYSICAL_ATTACK_RESISTANCE = SKILLS.register("physical_attack_resistance",
            () -> new ResistanceSkill(5000, DamageSourceHelper::isPhysicalAttack));
    public static final RegistryObject<ResistanceSkill> SPIRITUAL_ATTACK_RESISTANCE = SKILLS.register("spiritual_attack_resistance",
            () -> new ResistanceSkill(10000, source -> TensuraDamageSources.SOUL_CONSUME.equals(source.m_19385_())));

    public static void init(IEventBus modBus) {
        SKILLS.register(modBus);
    }
}
