/*
 * Opens the mod's single network channel and registers six packet types on it. These include
 * Tensura's RequestSkillCreationPacket, sent by the creator screens, and two types nested in
 * SakaiSkill. register must run before any of them is sent.
 */
package com.github.pelvatix.tensuracreation.creator;

import com.github.pelvatix.tensuracreation.ability.skill.unique.SakaiSkill;
import com.github.pelvatix.tensuracreation.food_chain.RequestFoodChainPacket;
import com.github.pelvatix.tensuracreation.freeloader.RequestFreeloaderPacket2;
import com.github.manasmods.tensura.network.play2server.skill.RequestSkillCreationPacket;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.simple.SimpleChannel;

public class BetterTensuraNetwork {
    /**
     * Protocol version "1" on both sides; a peer reporting any other version fails the equals
     * checks and is refused.
     */
    public static final SimpleChannel NETWORK = NetworkRegistry.newSimpleChannel(
            new ResourceLocation("tensuracreation", "main"), () -> "1", "1"::equals, "1"::equals);

    // Every packet the client sends to the server
    public static void register() {
        // Discriminators follow call order, 0 for RequestFoodChainPacket up to 5 for the Sakai
        // strength packet; inserting or reordering a line shifts every later id, so both sides
        // must run this same order.
        int id = 0;
        NETWORK.registerMessage(id++, RequestFoodChainPacket.class, RequestFoodChainPacket::toBytes, RequestFoodChainPacket::new, RequestFoodChainPacket::handle);
        NETWORK.registerMessage(id++, RequestFreeloaderPacket2.class, RequestFreeloaderPacket2::toBytes, RequestFreeloaderPacket2::new, RequestFreeloaderPacket2::handle);
        NETWORK.registerMessage(id++, RequestSkillLearnPacket.class, RequestSkillLearnPacket::toBytes, RequestSkillLearnPacket::new, RequestSkillLearnPacket::handle);
        NETWORK.registerMessage(id++, RequestSkillCreationPacket.class, RequestSkillCreationPacket::toBytes, RequestSkillCreationPacket::new, RequestSkillCreationPacket::handle);
        NETWORK.registerMessage(id++, SakaiSkill.SakaiRangePacket.class, SakaiSkill.SakaiRangePacket::encode, SakaiSkill.SakaiRangePacket::decode, SakaiSkill.SakaiRangePacket::handle);
        NETWORK.registerMessage(id++, SakaiSkill.SakaiEffectStrengthPacket.class, SakaiSkill.SakaiEffectStrengthPacket::encode, SakaiSkill.SakaiEffectStrengthPacket::decode, SakaiSkill.SakaiEffectStrengthPacket::handle);
    }
}
