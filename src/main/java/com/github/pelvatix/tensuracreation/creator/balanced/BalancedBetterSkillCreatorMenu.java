/*
 * Shared skill-list menu bound to the balanced better skill creator type; the buffer constructor
 * reads the skill ids the screen will list, while the player constructor leaves that list unset,
 * so getSkills returns null.
 */
package com.github.pelvatix.tensuracreation.creator.balanced;

import com.github.pelvatix.tensuracreation.creator.BetterTensuraMenuTypes;
import com.github.pelvatix.tensuracreation.creator.SkillListMenu;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;

public class BalancedBetterSkillCreatorMenu extends SkillListMenu {
    public BalancedBetterSkillCreatorMenu(int pContainerId, Inventory inventory, FriendlyByteBuf buf) {
        super(BetterTensuraMenuTypes.BALANCED_BETTER_SKILL_CREATOR_MENU.get(), pContainerId, buf);
    }

    public BalancedBetterSkillCreatorMenu(int pContainerId, Inventory inventory, Player player) {
        super(BetterTensuraMenuTypes.BALANCED_BETTER_SKILL_CREATOR_MENU.get(), pContainerId);
    }
}
