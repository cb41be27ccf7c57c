/*
 * Sends a chosen skill id and a borrowed flag to the server, which grants the skill only if the
 * sender's own skills could have offered it. handle defers to the server thread, and grantSkill
 * resolves the id and builds the instance. isOffered uses the Freeloader check for borrowed
 * requests and otherwise tries Skill Lord, then Skill Collector.
 */
package com.github.pelvatix.tensuracreation.creator;

import com.github.pelvatix.tensuracreation.config.Config;
import com.github.pelvatix.tensuracreation.registry.skill.AllSkills;
import com.github.manasmods.manascore.api.skills.ManasSkill;
import com.github.manasmods.manascore.api.skills.SkillAPI;
import com.github.manasmods.tensura.ability.SkillUtils;
import com.github.manasmods.tensura.ability.TensuraSkillInstance;
import com.github.manasmods.tensura.ability.skill.Skill;

import java.util.function.Supplier;

import net.minecraft.ChatFormatting;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

// Learn the skill chosen on a skill list: Skill Collector "create" / Skill Lord "all of creation",
// or Freeloader "freeter" (borrowed: tagged NuhUh, taken back when the holder is hit)
public class RequestSkillLearnPacket {
    private final ResourceLocation skillId;
    private final boolean borrowed;

    /**
     * Reads the id, then the flag, in the order toBytes writes them.
     */
    public RequestSkillLearnPacket(FriendlyByteBuf buf) {
        this.skillId = buf.m_130281_();
        this.borrowed = buf.readBoolean();
    }

    public RequestSkillLearnPacket(ResourceLocation skillId, boolean borrowed) {
        this.skillId = skillId;
        this.borrowed = borrowed;
    }

    public void toBytes(FriendlyByteBuf buf) {
        buf.m_130085_(this.skillId);
        buf.writeBoolean(this.borrowed);
    }

    public void handle(Supplier<NetworkEvent.Context> ctx) {
        NetworkEvent.Context context = ctx.get();
        // enqueueWork runs the grant on the server's main thread; a context with no sending player
        // grants nothing.
        context.enqueueWork(() -> {
            ServerPlayer sender = context.getSender();
            if (sender != null) grantSkill(sender);
        });
        context.setPacketHandled(true);
    }

    private void grantSkill(ServerPlayer user) {
        ManasSkill skill = SkillAPI.getSkillRegistry().getValue(skillId);
        if (skill == null || !isOffered(user, skill)) return;
        TensuraSkillInstance instance = new TensuraSkillInstance(skill);
        if (borrowed) instance.getOrCreateTag().m_128379_("NuhUh", true);
        // The gold acquire message is sent only when learnSkill returns true.
        if (SkillUtils.learnSkill(user, instance)) {
            user.m_5661_(Component.m_237110_("tensura.skill.acquire", skill.getName()).m_130948_(Style.f_131099_.m_131140_(ChatFormatting.GOLD)), false);
        }
    }

    // Only a skill the sender's list offers: Freeloader's (borrowed, not blacklisted), Skill Lord's, or Skill Collector's
    private boolean isOffered(ServerPlayer user, ManasSkill skill) {
        if (borrowed) {
            // Example: with BALANCED_FREELOADER false the unique list counts, so a borrowed
            // "tensuracreation:avenger" passes unless FreeloaderBlacklist, a list of NBT strings
            // (type 8), holds that id.
            return SkillUtils.hasSkill(user, AllSkills.FREELOADER_SKILL.get()) && Config.isConfigured(skillId.toString(), !Config.BALANCED_FREELOADER.get())
                    && user.getPersistentData().m_128437_("FreeloaderBlacklist", 8).stream().noneMatch(tag -> tag.m_7916_().equals(skillId.toString()));
        }
        // Skill Lord skips the config lists: any non-ULTIMATE Skill other than Taker passes, and
        // borrowed requests never reach this check.
        if (SkillUtils.hasSkill(user, AllSkills.SKILL_LORD_SKILL.get()) && skill instanceof Skill s
                && s.getType() != Skill.SkillType.ULTIMATE && s != AllSkills.TAKER_SKILL.get()) return true;
        return SkillUtils.hasSkill(user, AllSkills.SKILL_COLLECTOR_SKILL.get()) && Config.isConfigured(skillId.toString(), !Config.BALANCED_SKILL_COLLECTOR.get());
    }
}
