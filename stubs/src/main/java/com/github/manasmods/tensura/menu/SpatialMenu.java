// Stand-in for Tensura's SpatialMenu: the spatial-travel menu (its buffer says whether an item opened it).
package com.github.manasmods.tensura.menu;

import com.github.manasmods.tensura.registry.menu.TensuraMenuTypes;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;

public class SpatialMenu extends AbstractContainerMenu {
    public SpatialMenu(int containerId, Inventory inventory, Player player) {
        super(TensuraMenuTypes.SPATIAL_MENU.get(), containerId);
    }

    public SpatialMenu(int containerId, Inventory inventory, FriendlyByteBuf buf) {
        this(containerId, inventory, inventory.f_35978_);
        buf.readBoolean(); // opened from an item: the menu is the same either way
    }

    @Override
    public boolean m_6875_(Player player) {
        return true;
    }

    @Override
    public ItemStack m_7648_(Player player, int index) {
        return ItemStack.f_41583_;
    }
}
