// Stand-in for Tensura's spiritual magic registry: a lesser and a greater (level 3) spirit for flame, wind and space.
package com.github.manasmods.tensura.registry.magic;

import com.github.manasmods.manascore.api.skills.ManasSkill;
import com.github.manasmods.manascore.api.skills.SkillAPI;
import com.github.manasmods.tensura.ability.magic.MagicElemental;
import com.github.manasmods.tensura.ability.magic.spiritual.SpiritualMagic;
import com.github.manasmods.tensura.ability.magic.spiritual.SpiritualMagic.SpiritLevel;

import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.RegistryObject;

public class SpiritualMagics {
    private static final DeferredRegister<ManasSkill> MAGICS = DeferredRegister.create(SkillAPI.getSkillRegistryKey(), "tensura");
    public static final RegistryObject<SpiritualMagic> LESSER_FLAME_SPIRIT = spirit("lesser_flame_spirit", MagicElemental.FLAME, SpiritLevel.LESSER);
    public static final RegistryObject<SpiritualMagic> GREATER_FLAME_SPIRIT = spirit("greater_flame_spirit", MagicElemental.FLAME, SpiritLevel.GREATER);
    public static final RegistryObject<SpiritualMagic> LESSER_WIND_SPIRIT = spirit("lesser_wind_spirit", MagicElemental.WIND, SpiritLevel.LESSER);
    public static final RegistryObject<SpiritualMagic> GREATER_WIND_SPIRIT = spirit("greater_wind_spirit", MagicElemental.WIND, SpiritLevel.GREATER);
    public static final RegistryObject<SpiritualMagic> LESSER_SPACE_SPIRIT = spirit("lesser_space_spirit", MagicElemental.SPACE, SpiritLevel.LESSER);
    public static final RegistryObject<SpiritualMagic> GREATER_SPACE_SPIRIT = spirit("greater_space_spirit", MagicElemental.SPACE, SpiritLevel.GREATER);

    private static RegistryObject<SpiritualMagic> spirit(String name, MagicElemental elemental, SpiritLevel level) {
        return MAGICS.register(name, () -> new SpiritualMagic(elemental, level));
    }

    public static void init(IEventBus modBus) {
        MAGICS.register(modBus);
    }
}
