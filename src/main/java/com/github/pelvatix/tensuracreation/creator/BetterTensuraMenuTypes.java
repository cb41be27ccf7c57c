/*
 * Declares the six menu types of this mod in one deferred register under the tensuracreation
 * namespace. Each type is built from the menu class's buffer constructor, which the client uses
 * when the server opens a menu with extra data. Each menu constructor fetches its own type back
 * from these RegistryObjects.
 */
package com.github.pelvatix.tensuracreation.creator;

import com.github.pelvatix.tensuracreation.collector.SkillCollectorMenu;
import com.github.pelvatix.tensuracreation.creator.balanced.BalancedBetterSkillCreatorMenu;
import com.github.pelvatix.tensuracreation.food_chain.FoodChainMenu;
import com.github.pelvatix.tensuracreation.freeloader.FreeloaderMenu1;
import com.github.pelvatix.tensuracreation.freeloader.FreeloaderMenu2;

import net.minecraft.world.inventory.MenuType;
import net.minecraftforge.common.extensions.IForgeMenuType;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class BetterTensuraMenuTypes {
    /**
     * Entries exist only after init has attached MENUS to the bus and registration has run; a menu
     * built earlier fails at its RegistryObject.get().
     */
    public static final DeferredRegister<MenuType<?>> MENUS = DeferredRegister.create(ForgeRegistries.MENU_TYPES, "tensuracreation");

    /**
     * IForgeMenuType.create takes a factory of id, inventory and buffer, so ::new resolves to the
     * FriendlyByteBuf constructor.
     */
    public static final RegistryObject<MenuType<BetterSkillCreatorMenu>> BETTER_SKILL_CREATOR_MENU =
            MENUS.register("better_skill_creator_menu", () -> IForgeMenuType.create(BetterSkillCreatorMenu::new));
    public static final RegistryObject<MenuType<BalancedBetterSkillCreatorMenu>> BALANCED_BETTER_SKILL_CREATOR_MENU =
            MENUS.register("balanced_better_skill_creator_menu", () -> IForgeMenuType.create(BalancedBetterSkillCreatorMenu::new));
    public static final RegistryObject<MenuType<SkillCollectorMenu>> SKILL_COLLECTOR_MENU =
            MENUS.register("skill_collector_menu", () -> IForgeMenuType.create(SkillCollectorMenu::new));
    public static final RegistryObject<MenuType<FoodChainMenu>> FOOD_CHAIN_MENU =
            MENUS.register("food_chain_menu", () -> IForgeMenuType.create(FoodChainMenu::new));
    public static final RegistryObject<MenuType<FreeloaderMenu1>> FREELOADER_MENU_1 =
            MENUS.register("freeloader_menu_1", () -> IForgeMenuType.create(FreeloaderMenu1::new));
    public static final RegistryObject<MenuType<FreeloaderMenu2>> FREELOADER_MENU_2 =
            MENUS.register("freeloader_menu_2", () -> IForgeMenuType.create(FreeloaderMenu2::new));

    /**
     * Call once with the mod event bus during setup, before any menu is opened.
     */
    public static void init(IEventBus bus) {
        MENUS.register(bus);
    }
}
