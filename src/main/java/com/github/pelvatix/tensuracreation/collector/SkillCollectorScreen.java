/*
 * Skill Collector's list screen, headed by the skill_collector title key; the chosen skill goes
 * out as a learn request that is not borrowed.
 */
package com.github.pelvatix.tensuracreation.collector;

import com.github.pelvatix.tensuracreation.creator.BetterTensuraNetwork;
import com.github.pelvatix.tensuracreation.creator.RequestSkillLearnPacket;
import com.github.pelvatix.tensuracreation.creator.SkillListScreen;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;

public class SkillCollectorScreen extends SkillListScreen<SkillCollectorMenu> {
    public SkillCollectorScreen(SkillCollectorMenu menu, Inventory inv, Component title) {
        super(menu, inv, title, "tensuracreation.skill.skill_collector");
    }

    @Override
    protected void sendSkill(ResourceLocation skill) {
        // With borrowed false the server tries the Skill Lord check, then the Skill Collector
        // check, never the Freeloader one, and adds no NuhUh tag.
        BetterTensuraNetwork.NETWORK.sendToServer(new RequestSkillLearnPacket(skill, false));
    }
}
