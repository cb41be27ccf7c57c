// Stand-in for Tensura's menu type registry (the spatial menu).
package com.github.manasmods.tensura.registry.menu;

import com.github.manasmods.tensura.menu.SpatialMenu;

import net.minecraft.world.inventory.MenuType;
import net.minecraftforge.common.extensions.IForgeMenuType;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class TensuraMenuTypes {
    private static final DeferredRegister<MenuType<?>> MENUS = DeferredRegister.create(ForgeRegistries.MENU_TYPES, "tensura");
    public static final RegistryObject<MenuType<SpatialMenu>> SPATIAL_MENU = MENUS.register("spatial_menu", () -> IForgeMenuType.create(SpatialMenu::new));

    public static void init(IEventBus modBus) {
        MENUS.register(modBus);
    }
}
