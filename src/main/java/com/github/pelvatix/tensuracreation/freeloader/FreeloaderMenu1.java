/*
 * Skill-list menu for the first Freeloader screen, bound to FREELOADER_MENU_1; the buffer
 * constructor reads the ids shown, and the player constructor sets none, leaving getSkills null.
 */
package com.github.pelvatix.tensuracreation.freeloader;

import com.github.pelvatix.tensuracreation.creator.BetterTensuraMenuTypes;
import com.github.pelvatix.tensuracreation.creator.SkillListMenu;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;

public class FreeloaderMenu1 extends SkillListMenu {
    public FreeloaderMenu1(int pContainerId, Inventory inventory, FriendlyByteBuf buf) {
        super(BetterTensuraMenuTypes.FREELOADER_MENU_1.get(), pContainerId, buf);
    }

    public FreeloaderMenu1(int pContainerId, Inventory inventory, Player player) {
        super(BetterTensuraMenuTypes.FREELOADER_MENU_1.get(), pContainerId);
    }
}
