// Stand-in for the Tensura: Reincarnated mod: registers its registries, game rules, common config and event handlers.
package com.github.manasmods.tensura;

import com.github.manasmods.tensura.config.TensuraConfig;
import com.github.manasmods.tensura.handler.TensuraEvents;
import com.github.manasmods.tensura.registry.attribute.TensuraAttributeRegistry;
import com.github.manasmods.tensura.registry.battlewill.Battewills;
import com.github.manasmods.tensura.registry.blocks.TensuraBlocks;
import com.github.manasmods.tensura.registry.effects.TensuraMobEffects;
import com.github.manasmods.tensura.registry.enchantment.TensuraEnchantments;
import com.github.manasmods.tensura.registry.entity.TensuraEntityTypes;
import com.github.manasmods.tensura.registry.magic.SpiritualMagics;
import com.github.manasmods.tensura.registry.menu.TensuraMenuTypes;
import com.github.manasmods.tensura.registry.particle.TensuraParticles;
import com.github.manasmods.tensura.registry.race.TensuraRaces;
import com.github.manasmods.tensura.registry.skill.CommonSkills;
import com.github.manasmods.tensura.registry.skill.ExtraSkills;
import com.github.manasmods.tensura.registry.skill.IntrinsicSkills;
import com.github.manasmods.tensura.registry.skill.ResistanceSkills;
import com.github.manasmods.tensura.registry.skill.UniqueSkills;
import com.github.manasmods.tensura.world.TensuraGameRules;

import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

@Mod("tensura")
public class Tensura {
    public Tensura() {
        IEventBus modBus = FMLJavaModLoadingContext.get().getModEventBus();
        TensuraGameRules.init();
        Attributes.f_22276_.setMaxValue(1000000.0); // races and bosses go far above vanilla's 1024 health
        TensuraAttributeRegistry.init(modBus);
        TensuraMobEffects.init(modBus);
        TensuraParticles.init(modBus);
        TensuraBlocks.init(modBus);
        TensuraEnchantments.init(modBus);
        TensuraEntityTypes.init(modBus);
        TensuraMenuTypes.init(modBus);
        TensuraRaces.init(modBus);
        CommonSkills.init(modBus);
        ExtraSkills.init(modBus);
        IntrinsicSkills.init(modBus);
        ResistanceSkills.init(modBus);
        UniqueSkills.init(modBus);
        SpiritualMagics.init(modBus);
        Battewills.init(modBus);
        ModLoadingContext.get().registerConfig(ModConfig.Type.COMMON, TensuraConfig.SPEC, "tensura-reincarnated/common.toml");
        MinecraftForge.EVENT_BUS.register(TensuraEvents.class);
    }
}
