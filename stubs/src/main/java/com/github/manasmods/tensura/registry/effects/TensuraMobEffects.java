// Stand-in for Tensura's mob effect registry.
package com.github.manasmods.tensura.registry.effects;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class TensuraMobEffects {
    private static final DeferredRegister<MobEffect> EFFECTS = DeferredRegister.create(ForgeRegistries.MOB_EFFECTS, "tensura");
    public static final RegistryObject<MobEffect> ANTI_SKILL = effect("anti_skill", MobEffectCategory.HARMFUL, 0x6A0DAD);
    public static final RegistryObject<MobEffect> BEAST_TRANSFORMATION = effect("beast_transformation", MobEffectCategory.BENEFICIAL, 0x8B4513);
    public static final RegistryObject<MobEffect> FATAL_POISON = effect("fatal_poison", MobEffectCategory.HARMFUL, 0x2E8B57);
    public static final RegistryObject<MobEffect> FEAR = effect("fear", MobEffectCategory.HARMFUL, 0x2F2F2F);
    public static final RegistryObject<MobEffect> FRAGILITY = effect("fragility", MobEffectCategory.HARMFUL, 0xC0C0C0);
    public static final RegistryObject<MobEffect> INSTANT_REGENERATION = effect("instant_regeneration", MobEffectCategory.BENEFICIAL, 0xFF69B4);
    public static final RegistryObject<MobEffect> MIND_CONTROL = effect("mind_control", MobEffectCategory.HARMFUL, 0xFF00FF);
    public static final RegistryObject<MobEffect> PARALYSIS = effect("paralysis", MobEffectCategory.HARMFUL, 0xFFFF00);
    public static final RegistryObject<MobEffect> RAMPAGE = effect("rampage", MobEffectCategory.HARMFUL, 0x8B0000);
    public static final RegistryObject<MobEffect> WARPING = effect("warping", MobEffectCategory.NEUTRAL, 0x00CED1);

    private static RegistryObject<MobEffect> effect(String name, MobEffectCategory category, int color) {
        return EFFECTS.register(name, () -> new MobEffect(category, color) {
        });
    }

    public static void init(IEventBus modBus) {
        EFFECTS.register(modBus);
    }
}
