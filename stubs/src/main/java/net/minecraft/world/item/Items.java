// Stand-in for Minecraft's Items: the vanilla items the mod names plus a few common ones (registered by Bootstrap).
package net.minecraft.world.item;

import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.level.block.Blocks;

public class Items {
    /**
     * A plain Item here, while Minecraft's AIR is the block item of the air block.
     */
    public static final Item AIR = new Item(new Item.Properties());
    public static final Item f_42028_ = new BlockItem(Blocks.MELON, new Item.Properties());
    public static final Item f_42313_ = new BlockItem(Blocks.RED_CONCRETE, new Item.Properties());
    public static final Item f_42410_ = new Item(new Item.Properties());
    public static final Item f_42412_ = new Item(new Item.Properties());
    public static final Item f_42417_ = new Item(new Item.Properties());
    public static final Item f_42430_ = new SwordItem(Tiers.GOLD, 3, -2.4F, new Item.Properties());
    public static final Item f_42431_ = new ShovelItem(Tiers.GOLD, 1.5F, -3.0F, new Item.Properties());
    public static final Item f_42432_ = new PickaxeItem(Tiers.GOLD, 1, -2.8F, new Item.Properties());
    public static final Item f_42433_ = new AxeItem(Tiers.GOLD, 6.0F, -3.0F, new Item.Properties());
    public static final Item f_42434_ = new HoeItem(Tiers.GOLD, 0, -3.0F, new Item.Properties());
    public static final Item f_42436_ = new Item(new Item.Properties());
    public static final Item f_42476_ = new ArmorItem(ArmorMaterials.GOLD, EquipmentSlot.HEAD, new Item.Properties());
    public static final Item f_42477_ = new ArmorItem(ArmorMaterials.GOLD, EquipmentSlot.CHEST, new Item.Properties());
    public static final Item f_42478_ = new ArmorItem(ArmorMaterials.GOLD, EquipmentSlot.LEGS, new Item.Properties());
    public static final Item f_42479_ = new ArmorItem(ArmorMaterials.GOLD, EquipmentSlot.FEET, new Item.Properties());
    public static final Item f_42522_ = new Item(new Item.Properties());
    public static final Item f_42524_ = new Item(new Item.Properties());
    public static final Item f_42546_ = new Item(new Item.Properties());
    public static final Item f_42616_ = new Item(new Item.Properties());
    /**
     * Minecraft makes this a name-keeping block item with carrot food properties, but here it is a
     * plain BlockItem with no food.
     */
    public static final Item f_42619_ = new BlockItem(Blocks.CARROTS, new Item.Properties());
    public static final Item f_42652_ = new HorseArmorItem(7, "gold", new Item.Properties());
    public static final Item f_42677_ = new Item(new Item.Properties());
    public static final Item f_42737_ = new Item(new Item.Properties());
    public static final Item GOLD_BLOCK = new BlockItem(Blocks.f_50074_, new Item.Properties());
    public static final Item STONE = new BlockItem(Blocks.STONE, new Item.Properties());
    public static final Item STICK = new Item(new Item.Properties());
    public static final Item IRON_SWORD = new SwordItem(Tiers.IRON, 3, -2.4F, new Item.Properties());
    public static final Item IRON_PICKAXE = new PickaxeItem(Tiers.IRON, 1, -2.8F, new Item.Properties());
    public static final Item IRON_HELMET = new ArmorItem(ArmorMaterials.IRON, EquipmentSlot.HEAD, new Item.Properties());
    public static final Item IRON_CHESTPLATE = new ArmorItem(ArmorMaterials.IRON, EquipmentSlot.CHEST, new Item.Properties());
    public static final Item IRON_HORSE_ARMOR = new HorseArmorItem(5, "iron", new Item.Properties());
}
