/*
 * Shared skill-list menu bound to the better skill creator type; the buffer constructor reads the
 * offered ids and the player one leaves them unset.
 */
package com.github.pelvatix.tensuracreation.creator;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;

public class BetterSkillCreatorMenu extends SkillListMenu {
    public BetterSkillCreatorMenu(int pContainerId, Inventory inventory, FriendlyByteBuf buf) {
        super(BetterTensuraMenuTypes.BETTER_SKILL_CREATOR_MENU.get(), pContainerId, buf);
    }

    public BetterSkillCreatorMenu(int pContainerId, Inventory inventory, Player player) {
        super(BetterTensuraMenuTypes.BETTER_SKILL_CREATOR_MENU.get(), pContainerId);
    }
}
