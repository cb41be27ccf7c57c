/*
 * Balanced counterpart of the better skill creator screen, with the same initiator title key and
 * the same RequestSkillCreationPacket; it differs only in serving the balanced menu type, so what
 * it lists depends on the ids written for that menu.
 */
package com.github.pelvatix.tensuracreation.creator.balanced;

import com.github.pelvatix.tensuracreation.creator.BetterTensuraNetwork;
import com.github.pelvatix.tensuracreation.creator.SkillListScreen;
import com.github.manasmods.tensura.network.play2server.skill.RequestSkillCreationPacket;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;

public class BalancedBetterSkillCreatorScreen extends SkillListScreen<BalancedBetterSkillCreatorMenu> {
    public BalancedBetterSkillCreatorScreen(BalancedBetterSkillCreatorMenu menu, Inventory inv, Component title) {
        super(menu, inv, title, "tensuracreation.skill.initiator");
    }

    @Override
    protected void sendSkill(ResourceLocation skill) {
        BetterTensuraNetwork.NETWORK.sendToServer(new RequestSkillCreationPacket(skill));
    }
}
