package com.github.pelvatix.tensuracreation.collector;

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

// Skill Collector "create" / Skill Lord "all of creation": learn the skill chosen on the SkillCollectorScreen
public class RequestSkillCollectorPacket {
    private final ResourceLocation skillId;

    public RequestSkillCollectorPacket(FriendlyByteBuf buf) {
        this.skillId = buf.m_130281_();
    }

    public RequestSkillCollectorPacket(ResourceLocation skillId) {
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
        if (!SkillUtils.hasSkill(user, AllSkills.SKILL_COLLECTOR_SKILL.get()) && !SkillUtils.hasSkill(user, AllSkills.SKILL_LORD_SKILL.get())) return;

        TensuraSkillInstance instance = new TensuraSkillInstance(skill);
        if (SkillUtils.learnSkill(user, instance)) {
            user.m_5661_(Component.m_237110_("tensura.skill.acquire", new Object[]{skill.getName()}).m_130948_(Style.f_131099_.m_131140_(ChatFormatting.GOLD)), false);
        }
    }
}
