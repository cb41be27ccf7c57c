/*
 * Binds the shared skill-list menu to the registered skill collector menu type; the buffer
 * constructor supplies the ids the list shows.
 */
package com.github.pelvatix.tensuracreation.collector;

import com.github.pelvatix.tensuracreation.creator.BetterTensuraMenuTypes;
import com.github.pelvatix.tensuracreation.creator.SkillListMenu;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;

public class SkillCollectorMenu extends SkillListMenu {
    public SkillCollectorMenu(int pContainerId, Inventory inventory, FriendlyByteBuf buf) {
        super(BetterTensuraMenuTypes.SKILL_COLLECTOR_MENU.get(), pContainerId, buf);
    }

    /**
     * Builds the menu without a skill list, so getSkills returns null on a menu made this way.
     */
    public SkillCollectorMenu(int pContainerId, Inventory inventory, Player player) {
        super(BetterTensuraMenuTypes.SKILL_COLLECTOR_MENU.get(), pContainerId);
    }
}
