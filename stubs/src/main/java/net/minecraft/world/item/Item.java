// Stand-in for Minecraft's Item (with Forge's additions): a kind of item, its stack size, durability and held modifiers.
package net.minecraft.world.item;

import java.util.Map;
import java.util.function.Consumer;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.level.ItemLike;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;
import net.minecraftforge.registries.ForgeRegistries;

public class Item implements ItemLike {
    private final int maxStackSize;
    private final int maxDamage;

    public Item(Properties properties) {
        this.maxStackSize = properties.maxStackSize;
        this.maxDamage = properties.maxDamage;
    }

    // Forge: the client-side extensions (custom renderer) handed over by the item.
    public void initializeClient(Consumer<IClientItemExtensions> consumer) {
    }

    @Override
    public Item m_5456_() {
        return this;
    }

    public int m_41459_() {
        return maxStackSize;
    }

    public int m_41462_() {
        return maxDamage;
    }

    public ResourceLocation id() {
        ResourceLocation key = ForgeRegistries.ITEMS.getKey(this);
        return key == null ? new ResourceLocation("minecraft", "air") : key;
    }

    protected String m_5524_() {
        return "item." + id().getNamespace() + "." + id().getPath();
    }

    public Component m_7626_(ItemStack stack) {
        return Component.m_237115_(m_5524_());
    }

    public ItemStack m_7968_() {
        return new ItemStack(this);
    }

    public boolean m_7579_(ItemStack stack, LivingEntity target, LivingEntity attacker) {
        return false;
    }

    // Forge IForgeItem: called when the holder swings; true cancels the swing.
    public boolean onEntitySwing(ItemStack stack, LivingEntity entity) {
        return false;
    }

    public Map<Attribute, AttributeModifier> m_7167_(EquipmentSlot slot) {
        return Map.of();
    }

    public static class Properties {
        int maxStackSize = 64;
        int maxDamage;

        public Properties m_41487_(int size) {
            maxStackSize = size;
            return this;
        }

        public Properties m_41503_(int damage) {
            maxDamage = damage;
            maxStackSize = 1;
            return this;
        }
    }
}
