/*
 * Mixin for Tensura's skill-creation request packet. The packet carries one skill id, which is
 * read from or written to the buffer, and its handling is queued on the server thread. createSkill
 * tries Tensura's Creator and then the Initiator on their own. Each one that is off cooldown and
 * offers the id gains mastery, starts a cooldown (1200 or 600) and calls handleCreatedSkill. That
 * call either refreshes an existing temporary copy of the same skill or records the new id in
 * "created_skill" and grants a fresh temporary, auto-equipped instance. restoreCreatedSkillOnDeath
 * re-grants the recorded skill, preferring the Initiator's record.
 */
package com.github.pelvatix.tensuracreation.mixin;

import com.github.pelvatix.tensuracreation.config.Config;
import com.github.pelvatix.tensuracreation.registry.skill.AllSkills;
import com.github.manasmods.manascore.api.skills.ManasSkill;
import com.github.manasmods.manascore.api.skills.ManasSkillInstance;
import com.github.manasmods.manascore.api.skills.SkillAPI;
import com.github.manasmods.manascore.api.skills.capability.SkillStorage;
import com.github.manasmods.tensura.ability.SkillUtils;
import com.github.manasmods.tensura.ability.TensuraSkillInstance;
import com.github.manasmods.tensura.ability.skill.unique.AntiSkill;
import com.github.manasmods.tensura.ability.skill.unique.CreatorSkill;
import com.github.manasmods.tensura.capability.skill.TensuraSkillCapability;
import com.github.manasmods.tensura.config.TensuraConfig;
import com.github.manasmods.tensura.network.play2server.skill.RequestSkillCreationPacket;
import com.github.manasmods.tensura.registry.skill.UniqueSkills;

import java.util.Optional;
import java.util.function.Supplier;

import net.minecraft.ChatFormatting;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraftforge.network.NetworkEvent;

import org.spongepowered.asm.mixin.Mixin;

@Mixin(RequestSkillCreationPacket.class)
public class MixinRequestSkillCreationPacket {
    /**
     * Requested skill id, fixed by whichever constructor built the packet.
     */
    private final ResourceLocation skill;

    public MixinRequestSkillCreationPacket(FriendlyByteBuf buf) {
        // Reads the single ResourceLocation that toBytes writes, so both sides must keep this
        // one-field layout.
        this.skill = buf.m_130281_();
    }

    public MixinRequestSkillCreationPacket(ResourceLocation skill) {
        this.skill = skill;
    }

    public void toBytes(FriendlyByteBuf buf) {
        buf.m_130085_(this.skill);
    }

    public void handle(Supplier<NetworkEvent.Context> ctx) {
        // Creation runs later on the server's main thread; a packet with no sending player does
        // nothing.
        ctx.get().enqueueWork(() -> {
            ServerPlayer player = ctx.get().getSender();
            if (player != null) {
                this.createSkill(player);
            }
        });
        // Marked handled right after queueing, before the queued creation has run.
        ctx.get().setPacketHandled(true);
    }

    private void createSkill(ServerPlayer player) {
        SkillStorage storage = SkillAPI.getSkillsFrom(player);
        Optional<ManasSkillInstance> optionalCreator = storage.getSkill(UniqueSkills.CREATOR.get());
        if (optionalCreator.isPresent()) {
            ManasSkillInstance creator = optionalCreator.get();
            // The cooldown and mastery are applied only when the skill is offered; otherwise
            // nothing changes.
            if (!creator.onCoolDown() && this.isOffered(creator)) {
                // Grants 5 mastery points plus the bonus SkillUtils computes from that base of 5.
                UniqueSkills.CREATOR.get().addMasteryPoint(creator, player, 5 + SkillUtils.getBonusMasteryPoint(creator, player, 5));
                creator.setCoolDown(1200);
                this.handleCreatedSkill(player, storage, creator);
            }
        }

        // Checked independently of Creator, so a player holding both skills can have one request
        // processed twice, once per skill.
        Optional<ManasSkillInstance> optionalBetterCreator = storage.getSkill(AllSkills.INITIATOR_SKILL.get());
        if (optionalBetterCreator.isPresent()) {
            ManasSkillInstance betterCreator = optionalBetterCreator.get();
            if (!betterCreator.onCoolDown() && this.isOffered(betterCreator)) {
                // The Initiator gets twice Creator's base mastery (10) and half its cooldown
                // (600).
                AllSkills.INITIATOR_SKILL.get().addMasteryPoint(betterCreator, player, 10 + SkillUtils.getBonusMasteryPoint(betterCreator, player, 10));
                betterCreator.setCoolDown(600);
                this.handleCreatedSkill(player, storage, betterCreator);
            }
        }
    }

    // Only a skill the holder's creation screen offers: Tensura's creator list, or the Initiator's lists unless balanced
    private boolean isOffered(ManasSkillInstance creator) {
        if (creator.getSkill().equals(AllSkills.INITIATOR_SKILL.get()) && !Config.BALANCED_INITIATOR.get()) {
            // An unbalanced Initiator offers whatever the mod's own config accepts for this id.
            return Config.isConfigured(this.skill.toString(), true);
        }
        // Matches the id's full string form against Tensura's creator skill list.
        return TensuraConfig.INSTANCE.skillsConfig.skillCreatorSkills.get().contains(this.skill.toString());
    }

    private void handleCreatedSkill(ServerPlayer player, SkillStorage storage, ManasSkillInstance creator) {
        CompoundTag tag = creator.getOrCreateTag();
        ResourceLocation createdLocation = new ResourceLocation(tag.m_128461_("created_skill"));
        // Remove time matches the cooldown createSkill just set: 1200 for Creator, 600 for
        // Initiator.
        int removeTime = 1200;
        if (creator.getSkill().equals(AllSkills.INITIATOR_SKILL.get())) {
            removeTime = 600;
        }

        // Re-requesting the same skill only refreshes the temporary skill's remove time
        if (createdLocation.equals(this.skill)) {
            ManasSkill oldSkill = SkillAPI.getSkillRegistry().getValue(this.skill);
            // An unregistered id ends here without feedback, though mastery and cooldown were
            // already applied.
            if (oldSkill == null) {
                return;
            }

            Optional<ManasSkillInstance> optional = storage.getSkill(oldSkill);
            // If the skill is gone or is no longer temporary, the code falls through and grants a
            // fresh instance instead.
            if (optional.isPresent() && optional.get().isTemporarySkill()) {
                // A mastered creator refilling an Anti Skill raises it to maximum mastery.
                if (creator.isMastered(player) && oldSkill.equals(UniqueSkills.ANTI_SKILL.get())) {
                    UniqueSkills.ANTI_SKILL.get().addMasteryPoint(optional.get(), player, oldSkill.getMaxMastery());
                }

                // Resets the existing copy's remaining time instead of adding a second instance.
                optional.get().setRemoveTime(removeTime);
                player.m_9236_().m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(), SoundEvents.f_11887_, SoundSource.PLAYERS, 1.0F, 1.0F);
                creator.markDirty();
                storage.syncChanges();
                return;
            }
        }

        ManasSkill manasSkill = SkillAPI.getSkillRegistry().getValue(this.skill);
        if (manasSkill != null) {
            // The new id is recorded before learning, so the record changes even if learnSkill
            // then refuses the instance.
            tag.m_128359_("created_skill", String.valueOf(manasSkill.getRegistryName()));
            TensuraSkillInstance skillInstance = new TensuraSkillInstance(manasSkill);
            if (creator.isMastered(player) && manasSkill.equals(UniqueSkills.ANTI_SKILL.get())) {
                UniqueSkills.ANTI_SKILL.get().addMasteryPoint(skillInstance, player, manasSkill.getMaxMastery());
            }

            skillInstance.setRemoveTime(removeTime);
            CompoundTag modifiedTag = skillInstance.getOrCreateTag();
            // Flags the instance as creator-made, as the respawn restore also does.
            modifiedTag.m_128379_("CreatorSkill", true);
            // A refused instance gets no message, but the tag change is still marked dirty and
            // synced below.
            if (storage.learnSkill(skillInstance)) {
                player.m_5661_(Component.m_237110_("tensura.skill.temporary.success_drain", manasSkill.getName()).m_6270_(Style.f_131099_.m_131140_(ChatFormatting.GREEN)), false);
                player.m_9236_().m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(), SoundEvents.f_11887_, SoundSource.PLAYERS, 1.0F, 1.0F);
                TensuraSkillCapability.getFrom(player).ifPresent(cap -> {
                    // Equips into the first empty slot among 0, 1 and 2; with all three full the
                    // skill is learned but not equipped.
                    if (cap.getSkillInSlot(0) == null) {
                        cap.setInstanceInSlot(skillInstance, 0);
                    } else if (cap.getSkillInSlot(1) == null) {
                        cap.setInstanceInSlot(skillInstance, 1);
                    } else if (cap.getSkillInSlot(2) == null) {
                        cap.setInstanceInSlot(skillInstance, 2);
                    }

                    TensuraSkillCapability.sync(player);
                });
            }

            creator.markDirty();
            storage.syncChanges();
            player.m_6915_();
        }

    }

    private static void restoreCreatedSkillOnDeath(ServerPlayer player) {
        SkillStorage storage = SkillAPI.getSkillsFrom(player);
        Optional<ManasSkillInstance> optionalCreator = storage.getSkill(UniqueSkills.CREATOR.get());
        Optional<ManasSkillInstance> optionalBetterCreator = storage.getSkill(AllSkills.INITIATOR_SKILL.get());
        // Uses the Initiator's record when the player has it, and falls back to Creator's only
        // otherwise.
        ManasSkillInstance creator = optionalBetterCreator.orElseGet(() -> optionalCreator.orElse(null));
        if (creator == null) {
            return;
        }

        CompoundTag tag = creator.getOrCreateTag();
        // Unlike the respawn handler, each failed check here returns without telling the player.
        if (!tag.m_128441_("created_skill")) {
            return;
        }

        ResourceLocation createdSkillId = new ResourceLocation(tag.m_128461_("created_skill"));
        ManasSkill createdSkill = SkillAPI.getSkillRegistry().getValue(createdSkillId);
        if (createdSkill == null) {
            return;
        }

        if (storage.getLearnedSkills().stream().anyMatch(s -> s.getSkill().equals(createdSkill))) {
            return;
        }

        int remainingCooldown = creator.getCoolDown();
        // Remove time is never below 600: a cooldown of 1000 gives 1000, a cooldown of 200 gives
        // 600.
        int removeTime = Math.max(remainingCooldown, 600);
        TensuraSkillInstance skillInstance = new TensuraSkillInstance(createdSkill);
        skillInstance.setRemoveTime(removeTime);
        CompoundTag modifiedTag = skillInstance.getOrCreateTag();
        modifiedTag.m_128379_("CreatorSkill", true);
        if (creator.isMastered(player) && createdSkill.equals(UniqueSkills.ANTI_SKILL.get())) {
            ((AntiSkill)createdSkill).addMasteryPoint(skillInstance, player, createdSkill.getMaxMastery());
        }

        if (storage.learnSkill(skillInstance)) {
            player.m_5661_(Component.m_237110_("tensura.skill.temporary.success_drain", createdSkill.getName()).m_6270_(Style.f_131099_.m_131140_(ChatFormatting.AQUA)), false);
            player.m_9236_().m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(), SoundEvents.f_11887_, SoundSource.PLAYERS, 1.0F, 1.0F);
            TensuraSkillCapability.getFrom(player).ifPresent(cap -> {
                // Same hotbar fill as for a newly created skill: first empty slot of 0 to 2, then
                // sync.
                if (cap.getSkillInSlot(0) == null) {
                    cap.setInstanceInSlot(skillInstance, 0);
                } else if (cap.getSkillInSlot(1) == null) {
                    cap.setInstanceInSlot(skillInstance, 1);
                } else if (cap.getSkillInSlot(2) == null) {
                    cap.setInstanceInSlot(skillInstance, 2);
                }

                TensuraSkillCapability.sync(player);
            });
            // Saves and syncs only when the skill was learned; a refused instance leaves storage
            // untouched.
            creator.markDirty();
            storage.syncChanges();
        }

    }
}
