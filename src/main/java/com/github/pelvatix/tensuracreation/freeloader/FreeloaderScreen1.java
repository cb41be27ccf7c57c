/*
 * Freeloader's freeter list: the chosen skill goes out as a borrowed learn request.
 */
package com.github.pelvatix.tensuracreation.freeloader;

import com.github.pelvatix.tensuracreation.creator.BetterTensuraNetwork;
import com.github.pelvatix.tensuracreation.creator.RequestSkillLearnPacket;
import com.github.pelvatix.tensuracreation.creator.SkillListScreen;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;

public class FreeloaderScreen1 extends SkillListScreen<FreeloaderMenu1> {
    public FreeloaderScreen1(FreeloaderMenu1 menu, Inventory inv, Component title) {
        super(menu, inv, title, "tensuracreation.skill.mode.freeloader.freeter");
    }

    @Override
    protected void sendSkill(ResourceLocation skill) {
        // With borrowed true, the server checks Freeloader ownership, the config lists and
        // FreeloaderBlacklist, and tags the granted skill NuhUh.
        BetterTensuraNetwork.NETWORK.sendToServer(new RequestSkillLearnPacket(skill, true));
    }
}
