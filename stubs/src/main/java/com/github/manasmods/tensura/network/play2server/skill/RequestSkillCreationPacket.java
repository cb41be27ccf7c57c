// Stand-in for Tensura's RequestSkillCreationPacket: the creator screen's request for a skill (its handling is a mixin overwrite).
package com.github.manasmods.tensura.network.play2server.skill;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.network.NetworkEvent;

import org.spongepowered.asm.mixin.Mixins;

public class RequestSkillCreationPacket {
    private final ResourceLocation skill;

    public RequestSkillCreationPacket(FriendlyByteBuf buf) {
        this.skill = buf.m_130281_();
    }

    public RequestSkillCreationPacket(ResourceLocation skill) {
        this.skill = skill;
    }

    public void toBytes(FriendlyByteBuf buf) {
        if (Mixins.overwrite(this, RequestSkillCreationPacket.class, "toBytes", buf)) return;
        buf.m_130085_(skill);
    }

    public void handle(Supplier<NetworkEvent.Context> ctx) {
        if (Mixins.overwrite(this, RequestSkillCreationPacket.class, "handle", ctx)) return;
        ctx.get().setPacketHandled(true);
    }
}
