/*
 * Freeloader's pay_up list; unlike the freeter screen, it sends the chosen id in a
 * RequestFreeloaderPacket2, which BetterTensuraNetwork registers at discriminator 1, instead of a
 * learn request.
 */
package com.github.pelvatix.tensuracreation.freeloader;

import com.github.pelvatix.tensuracreation.creator.BetterTensuraNetwork;
import com.github.pelvatix.tensuracreation.creator.SkillListScreen;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;

public class FreeloaderScreen2 extends SkillListScreen<FreeloaderMenu2> {
    public FreeloaderScreen2(FreeloaderMenu2 menu, Inventory inv, Component title) {
        super(menu, inv, title, "tensuracreation.skill.mode.freeloader.pay_up");
    }

    @Override
    protected void sendSkill(ResourceLocation skill) {
        BetterTensuraNetwork.NETWORK.sendToServer(new RequestFreeloaderPacket2(skill));
    }
}
