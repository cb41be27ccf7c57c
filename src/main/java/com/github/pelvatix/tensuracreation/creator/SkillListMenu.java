package com.github.pelvatix.tensuracreation.creator;

import java.util.List;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.ItemStack;

// Shared menu of the skill-choosing screens: holds the skill ids the server wrote into the buffer.
public abstract class SkillListMenu extends AbstractContainerMenu {
    private List<ResourceLocation> skills;

    protected SkillListMenu(MenuType<?> type, int pContainerId, FriendlyByteBuf buf) {   //For use in the client and registration
        this(type, pContainerId);
        // Count and order of the list are exactly what the server wrote.
        skills = buf.m_236845_(element -> element.m_130281_());
    }

    /**
     * Leaves the skill list null.
     */
    protected SkillListMenu(MenuType<?> type, int pContainerId) {    //For use when making instance on server side
        super(type, pContainerId);
    }

    @Override
    public boolean m_6875_(Player pPlayer) {
        return true; // Allow all players to use this menu
    }

    @Override
    public ItemStack m_7648_(Player pPlayer, int pIndex) {
        // Always the empty stack, since this menu adds no slots.
        return ItemStack.f_41583_;
    }

    public List<ResourceLocation> getSkills() {
        return skills;
    }
}
