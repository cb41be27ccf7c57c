// Stand-in for Forge's ForgeRegistries: the vanilla registries (filled by Bootstrap and the mods).
package net.minecraftforge.registries;

import net.minecraft.core.particles.ParticleType;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.level.block.Block;

public class ForgeRegistries {
    public static final IForgeRegistry<Attribute> ATTRIBUTES = get("attribute");
    public static final IForgeRegistry<SoundEvent> SOUND_EVENTS = get("sound_event");
    public static final IForgeRegistry<ParticleType<?>> PARTICLE_TYPES = get("particle_type");
    public static final IForgeRegistry<MobEffect> MOB_EFFECTS = get("mob_effect");
    public static final IForgeRegistry<Block> BLOCKS = get("block");
    public static final IForgeRegistry<Item> ITEMS = get("item");
    public static final IForgeRegistry<Enchantment> ENCHANTMENTS = get("enchantment");
    public static final IForgeRegistry<EntityType<?>> ENTITY_TYPES = get("entity_type");
    public static final IForgeRegistry<MenuType<?>> MENU_TYPES = get("menu");

    private static <T> IForgeRegistry<T> get(String name) {
        // An unknown name gets a new empty registry from this RegistryManager, where Forge's
        // getRegistry returns null.
        return RegistryManager.ACTIVE.getRegistry(new ResourceLocation(name));
    }
}
