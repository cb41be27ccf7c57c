/*
 * Skill list under the initiator title key; its gain button sends the chosen id in Tensura's own
 * RequestSkillCreationPacket, which this mod's channel registers.
 */
package com.github.pelvatix.tensuracreation.creator;

import com.github.manasmods.tensura.network.play2server.skill.RequestSkillCreationPacket;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;

public class BetterSkillCreatorScreen extends SkillListScreen<BetterSkillCreatorMenu> {
    public BetterSkillCreatorScreen(BetterSkillCreatorMenu menu, Inventory inv, Component title) {
        super(menu, inv, title, "tensuracreation.skill.initiator");
    }

    @Override
    protected void sendSkill(ResourceLocation skill) {
        BetterTensuraNetwork.NETWORK.sendToServer(new RequestSkillCreationPacket(skill));
    }
}
