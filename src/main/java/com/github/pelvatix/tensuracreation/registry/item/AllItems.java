/*
 * Queues three item registrations in a Forge deferred register under the "tensuracreation"
 * namespace: two items built on the netherite tool tier and one on netherite armor for the head
 * slot. The items are only constructed after register(bus) attaches the queue and the item
 * registry event fires.
 */
package com.github.pelvatix.tensuracreation.registry.item;

import com.github.pelvatix.tensuracreation.geckolib.dr_faust.DrFaust;
import com.github.pelvatix.tensuracreation.geckolib.inverted_spear_of_heaven.InvertedSpearOfHeaven;
import com.github.pelvatix.tensuracreation.geckolib.yamato.Yamato;

import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ArmorMaterials;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Tiers;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class AllItems {
    public static final DeferredRegister<Item> ITEMS  = DeferredRegister.create(ForgeRegistries.ITEMS, "tensuracreation");

    /**
     * The supplier delays building the item until the registry event, so no item object is created
     * when this class loads.
     */
    public static final RegistryObject<Item> YAMATO = ITEMS.register("yamato",
            () -> new Yamato(
                    Tiers.NETHERITE, 0 ,-3f, new Item.Properties()
            ));

    public static final RegistryObject<Item> Inverted_Spear_Of_Heaven = ITEMS.register("inverted_spear_of_heaven",
            () -> new InvertedSpearOfHeaven(
                    Tiers.NETHERITE, 65, -2.1f, new Item.Properties()
            ));
    public static final RegistryObject<Item> DR_FAUST = ITEMS.register("dr_faust",
            () -> new DrFaust(ArmorMaterials.NETHERITE, EquipmentSlot.HEAD, new Item.Properties())
    );



    /**
     * Call once with the mod event bus at startup; without it the queued items are never
     * registered and get() on each field throws.
     */
    public static void register(IEventBus bus){
        ITEMS.register(bus);
    }
}
