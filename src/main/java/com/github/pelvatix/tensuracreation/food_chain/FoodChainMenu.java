/*
 * Server-and-client menu for the Food Chain screen. It has no slots and only carries the skill ids
 * and target UUID that the client reads from the opening buffer. The constructor that takes a
 * Player leaves both fields null, so only a menu built from the buffer has data for the screen.
 */
package com.github.pelvatix.tensuracreation.food_chain;

import com.github.pelvatix.tensuracreation.creator.BetterTensuraMenuTypes;

import java.util.List;
import java.util.UUID;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;

public class FoodChainMenu extends AbstractContainerMenu {
    private List<ResourceLocation> skills;
    private UUID target;
    public FoodChainMenu(int pContainerId, Inventory inventory, FriendlyByteBuf buf) {   //For use in the client and registration
        this(pContainerId, inventory, inventory.f_35978_);
        // The read order has to match the order in which the buffer was written: the id list
        // first, then the UUID.
        skills = buf.m_236845_(element -> element.m_130281_());
        target = buf.m_130259_();
    }

    public FoodChainMenu(int pContainerId, Inventory inventory, Player player) {    //For use when making instance on server side
        super(BetterTensuraMenuTypes.FOOD_CHAIN_MENU.get(), pContainerId);
    }

    @Override
    public boolean m_6875_(Player pPlayer) {
        return true; // Allow all players to use this menu
    }

    @Override
    public ItemStack m_7648_(Player pPlayer, int pIndex) {
        // Implement shift-click behavior if necessary
        return ItemStack.f_41583_;
    }

    /**
     * Always true, for every caller.
     */
    public boolean check() {
        return true;
    }

    public List<ResourceLocation> getSkills() {
        return skills;
    }

    public UUID getTarget() {return target;}
}
