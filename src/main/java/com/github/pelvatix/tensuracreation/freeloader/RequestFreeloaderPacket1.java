package com.github.pelvatix.tensuracreation.freeloader;

import com.github.pelvatix.tensuracreation.registry.skill.AllSkills;
import com.github.manasmods.manascore.api.skills.ManasSkill;
import com.github.manasmods.manascore.api.skills.SkillAPI;
import com.github.manasmods.tensura.ability.SkillUtils;
import com.github.manasmods.tensura.ability.TensuraSkillInstance;

import java.util.function.Supplier;

import net.minecraft.ChatFormatting;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

// Freeloader "freeter": learn the skill chosen on FreeloaderScreen1, tagged NuhUh (FreeloaderSkill takes it back on a hit)
public class RequestFreeloaderPacket1 {
    private final ResourceLocation skillId;

    public RequestFreeloaderPacket1(FriendlyByteBuf buf) {
        this.skillId = buf.m_130281_();
    }

    public RequestFreeloaderPacket1(ResourceLocation skillId) {
        this.skillId = skillId;
    }

    public void toBytes(FriendlyByteBuf buf) {
        buf.m_130085_(this.skillId);
    }

    public void handle(Supplier<NetworkEvent.Context> ctx) {
        NetworkEvent.Context context = ctx.get();
        context.enqueueWork(() -> {
            ServerPlayer sender = context.getSender();
            if (sender != null) grantSkill(sender);
        });
        context.setPacketHandled(true);
    }

    private void grantSkill(ServerPlayer user) {
        ManasSkill skill = SkillAPI.getSkillRegistry().getValue(skillId);
        if (skill == null) return;
        if (!SkillUtils.hasSkill(user, AllSkills.FREELOADER_SKILL.get())) return;

        TensuraSkillInstance instance = new TensuraSkillInstance(skill);
        instance.getOrCreateTag().m_128379_("NuhUh", true);
        if (SkillUtils.learnSkill(user, instance)) {
            user.m_5661_(Component.m_237110_("tensura.skill.acquire", new Object[]{skill.getName()}).m_130948_(Style.f_131099_.m_131140_(ChatFormatting.GOLD)), false);
        }
    }
}
