// Stand-in for Minecraft's Bootstrap: puts the vanilla objects the host and the mod use into the Forge registries.
package net.minecraft.server;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.animal.Pig;
import net.minecraft.world.entity.animal.Wolf;
import net.minecraft.world.entity.animal.horse.Horse;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.monster.piglin.Piglin;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Arrow;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.registries.IForgeRegistry;
import net.minecraftforge.registries.ForgeRegistries;

public class Bootstrap {
    private static boolean done;

    public static void bootStrap() {
        // Registers only the entries listed below, far fewer than Minecraft's bootstrap, which
        // fills every built-in registry.
        if (done) return;
        done = true;
        reg(ForgeRegistries.ATTRIBUTES, "generic.max_health", Attributes.f_22276_);
        reg(ForgeRegistries.ATTRIBUTES, "generic.knockback_resistance", Attributes.f_22278_);
        reg(ForgeRegistries.ATTRIBUTES, "generic.movement_speed", Attributes.f_22279_);
        reg(ForgeRegistries.ATTRIBUTES, "generic.attack_damage", Attributes.f_22281_);
        reg(ForgeRegistries.ATTRIBUTES, "generic.attack_speed", Attributes.f_22283_);
        reg(ForgeRegistries.ATTRIBUTES, "generic.armor", Attributes.f_22284_);
        reg(ForgeRegistries.ATTRIBUTES, "generic.armor_toughness", Attributes.f_22285_);
        reg(ForgeRegistries.ATTRIBUTES, "horse.jump_strength", Attributes.f_22288_);
        reg(ForgeRegistries.MOB_EFFECTS, "speed", MobEffects.f_19596_);
        reg(ForgeRegistries.MOB_EFFECTS, "slowness", MobEffects.f_19597_);
        reg(ForgeRegistries.MOB_EFFECTS, "strength", MobEffects.f_19600_);
        reg(ForgeRegistries.MOB_EFFECTS, "jump_boost", MobEffects.f_19603_);
        reg(ForgeRegistries.MOB_EFFECTS, "regeneration", MobEffects.f_19605_);
        reg(ForgeRegistries.MOB_EFFECTS, "resistance", MobEffects.f_19606_);
        reg(ForgeRegistries.MOB_EFFECTS, "blindness", MobEffects.f_19610_);
        reg(ForgeRegistries.MOB_EFFECTS, "weakness", MobEffects.f_19613_);
        reg(ForgeRegistries.MOB_EFFECTS, "poison", MobEffects.f_19614_);
        reg(ForgeRegistries.MOB_EFFECTS, "wither", MobEffects.f_19615_);
        reg(ForgeRegistries.MOB_EFFECTS, "saturation", MobEffects.f_19618_);
        reg(ForgeRegistries.MOB_EFFECTS, "levitation", MobEffects.f_19620_);
        reg(ForgeRegistries.PARTICLE_TYPES, "heart", ParticleTypes.f_123750_);
        reg(ForgeRegistries.PARTICLE_TYPES, "portal", ParticleTypes.f_123760_);
        reg(ForgeRegistries.PARTICLE_TYPES, "smoke", ParticleTypes.f_123762_);
        reg(ForgeRegistries.PARTICLE_TYPES, "squid_ink", ParticleTypes.f_123765_);
        reg(ForgeRegistries.PARTICLE_TYPES, "sweep_attack", ParticleTypes.f_123766_);
        reg(ForgeRegistries.PARTICLE_TYPES, "angry_villager", ParticleTypes.f_123792_);
        reg(ForgeRegistries.PARTICLE_TYPES, "cloud", ParticleTypes.f_123796_);
        reg(ForgeRegistries.PARTICLE_TYPES, "enchant", ParticleTypes.f_123809_);
        reg(ForgeRegistries.PARTICLE_TYPES, "end_rod", ParticleTypes.f_123810_);
        reg(ForgeRegistries.PARTICLE_TYPES, "explosion_emitter", ParticleTypes.f_123812_);
        reg(ForgeRegistries.BLOCKS, "air", Blocks.AIR);
        reg(ForgeRegistries.BLOCKS, "stone", Blocks.STONE);
        reg(ForgeRegistries.BLOCKS, "gold_block", Blocks.f_50074_);
        reg(ForgeRegistries.BLOCKS, "melon", Blocks.MELON);
        reg(ForgeRegistries.BLOCKS, "carrots", Blocks.CARROTS);
        reg(ForgeRegistries.BLOCKS, "red_concrete", Blocks.RED_CONCRETE);
        reg(ForgeRegistries.ITEMS, "air", Items.AIR);
        reg(ForgeRegistries.ITEMS, "melon", Items.f_42028_);
        reg(ForgeRegistries.ITEMS, "red_concrete", Items.f_42313_);
        reg(ForgeRegistries.ITEMS, "apple", Items.f_42410_);
        reg(ForgeRegistries.ITEMS, "arrow", Items.f_42412_);
        reg(ForgeRegistries.ITEMS, "gold_ingot", Items.f_42417_);
        reg(ForgeRegistries.ITEMS, "golden_sword", Items.f_42430_);
        reg(ForgeRegistries.ITEMS, "golden_shovel", Items.f_42431_);
        reg(ForgeRegistries.ITEMS, "golden_pickaxe", Items.f_42432_);
        reg(ForgeRegistries.ITEMS, "golden_axe", Items.f_42433_);
        reg(ForgeRegistries.ITEMS, "golden_hoe", Items.f_42434_);
        reg(ForgeRegistries.ITEMS, "golden_apple", Items.f_42436_);
        reg(ForgeRegistries.ITEMS, "golden_helmet", Items.f_42476_);
        reg(ForgeRegistries.ITEMS, "golden_chestplate", Items.f_42477_);
        reg(ForgeRegistries.ITEMS, "golden_leggings", Items.f_42478_);
        reg(ForgeRegistries.ITEMS, "golden_boots", Items.f_42479_);
        reg(ForgeRegistries.ITEMS, "compass", Items.f_42522_);
        reg(ForgeRegistries.ITEMS, "clock", Items.f_42524_);
        reg(ForgeRegistries.ITEMS, "glistering_melon_slice", Items.f_42546_);
        reg(ForgeRegistries.ITEMS, "emerald", Items.f_42616_);
        reg(ForgeRegistries.ITEMS, "carrot", Items.f_42619_);
        reg(ForgeRegistries.ITEMS, "golden_horse_armor", Items.f_42652_);
        reg(ForgeRegistries.ITEMS, "golden_carrot", Items.f_42677_);
        reg(ForgeRegistries.ITEMS, "spectral_arrow", Items.f_42737_);
        reg(ForgeRegistries.ITEMS, "gold_block", Items.GOLD_BLOCK);
        reg(ForgeRegistries.ITEMS, "stone", Items.STONE);
        reg(ForgeRegistries.ITEMS, "stick", Items.STICK);
        reg(ForgeRegistries.ITEMS, "iron_sword", Items.IRON_SWORD);
        reg(ForgeRegistries.ITEMS, "iron_pickaxe", Items.IRON_PICKAXE);
        reg(ForgeRegistries.ITEMS, "iron_helmet", Items.IRON_HELMET);
        reg(ForgeRegistries.ITEMS, "iron_chestplate", Items.IRON_CHESTPLATE);
        reg(ForgeRegistries.ITEMS, "iron_horse_armor", Items.IRON_HORSE_ARMOR);
        // Sharpness is the only enchantment put in the registry here.
        reg(ForgeRegistries.ENCHANTMENTS, "sharpness", Enchantments.f_44977_);
        reg(ForgeRegistries.ENTITY_TYPES, "player", Player.TYPE);
        reg(ForgeRegistries.ENTITY_TYPES, "item", ItemEntity.TYPE);
        reg(ForgeRegistries.ENTITY_TYPES, "zombie", new EntityType<>(Zombie::new, MobCategory.MONSTER, 0.6F, 1.95F));
        reg(ForgeRegistries.ENTITY_TYPES, "piglin", new EntityType<>(Piglin::new, MobCategory.MONSTER, 0.6F, 1.95F));
        reg(ForgeRegistries.ENTITY_TYPES, "pig", new EntityType<>(Pig::new, MobCategory.CREATURE, 0.9F, 0.9F));
        reg(ForgeRegistries.ENTITY_TYPES, "wolf", new EntityType<>(Wolf::new, MobCategory.CREATURE, 0.6F, 0.85F));
        reg(ForgeRegistries.ENTITY_TYPES, "horse", new EntityType<>(Horse::new, MobCategory.CREATURE, 1.3964844F, 1.6F));
        reg(ForgeRegistries.ENTITY_TYPES, "arrow", new EntityType<>(Arrow::new, MobCategory.MISC, 0.5F, 0.5F));
    }

    private static <V> void reg(IForgeRegistry<V> registry, String name, V value) {
        registry.register(new ResourceLocation("minecraft", name), value);
    }
}
