/*
 * Re-grants, on respawn, the skill recorded in the Initiator skill's "created_skill" tag as a
 * temporary skill. restoreCreatedSkillOnDeath passes through a chain of checks that each stop with
 * a chat message: Initiator missing, tag missing, id unregistered, skill already learned. If all
 * pass, it builds a tagged instance whose remove time is the Initiator's current cooldown. It then
 * learns the instance, plays a sound, fills the first empty hotbar slot and syncs both
 * capabilities.
 */
package com.github.pelvatix.tensuracreation.event;

import com.github.pelvatix.tensuracreation.registry.skill.AllSkills;
import com.github.manasmods.manascore.api.skills.ManasSkill;
import com.github.manasmods.manascore.api.skills.ManasSkillInstance;
import com.github.manasmods.manascore.api.skills.SkillAPI;
import com.github.manasmods.manascore.api.skills.capability.SkillStorage;
import com.github.manasmods.tensura.ability.TensuraSkillInstance;
import com.github.manasmods.tensura.ability.skill.unique.AntiSkill;
import com.github.manasmods.tensura.capability.skill.TensuraSkillCapability;
import com.github.manasmods.tensura.registry.skill.UniqueSkills;

import java.util.Optional;

import net.minecraft.ChatFormatting;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Static handlers here are registered on the Forge event bus for the tensuracreation mod id.
 */
@Mod.EventBusSubscriber(modid = "tensuracreation")
public class CreatorRespawnHandler {

    @SubscribeEvent
    public static void onPlayerRespawn(PlayerEvent.PlayerRespawnEvent event) {
        // Only server-side players are restored; any other entity in the event is ignored.
        if (event.getEntity() instanceof ServerPlayer serverPlayer) {
            restoreCreatedSkillOnDeath(serverPlayer);

        }
    }

    public static void restoreCreatedSkillOnDeath(ServerPlayer player) {
        SkillStorage storage = SkillAPI.getSkillsFrom(player);

        // Only the Initiator skill is consulted here, not Tensura's Creator skill.
        Optional <ManasSkillInstance> optionalInitiator = storage.getSkill(AllSkills.INITIATOR_SKILL.get());

        ManasSkillInstance creator = optionalInitiator.orElse(null);
        if (creator == null) {
            player.m_213846_(Component.m_237113_("No creator skill found."));
            return;
        }
        CompoundTag tag = creator.getOrCreateTag();

        // Without this key the Initiator has never recorded a created skill, so there is nothing
        // to restore.
        if (!tag.m_128441_("created_skill")) {
            player.m_213846_(Component.m_237113_("No creator skill found."));
            return;
        }
        ResourceLocation createdSkillId = new ResourceLocation(tag.m_128461_("created_skill"));
        // A stored id that no longer resolves in the skill registry gives null and stops with an
        // "Invalid skill" message.
        ManasSkill createdSkill = SkillAPI.getSkillRegistry().getValue(createdSkillId);
        if (createdSkill == null) {
            player.m_213846_(Component.m_237113_("Invalid skill: " + createdSkillId));
            return;
        }

        // Prevents granting a second instance when the player kept the skill through death.
        if (storage.getLearnedSkills().stream().anyMatch(s -> s.getSkill().equals(createdSkill))) {
            player.m_213846_(Component.m_237113_("Player already has the skill: " + createdSkill.getName()));
            return;
        }

        // The temporary skill lasts as long as the Initiator's cooldown currently reads, for
        // example a cooldown of 400 gives a remove time of 400.
        int removeTime = creator.getCoolDown();

        TensuraSkillInstance skillInstance = new TensuraSkillInstance(createdSkill);

        skillInstance.setRemoveTime(removeTime);
        CompoundTag modifiedTag = skillInstance.getOrCreateTag();
        // Flags the instance as one produced by a creator skill.
        modifiedTag.m_128379_("CreatorSkill", true);

        // When the Initiator is mastered, a restored Anti Skill starts at its maximum mastery.
        if (creator.isMastered(player) && createdSkill.equals(UniqueSkills.ANTI_SKILL.get())) {
            ((AntiSkill) createdSkill).addMasteryPoint(skillInstance, player, createdSkill.getMaxMastery());
        }

        // If learning is refused, the player gets a red failure message and nothing is equipped or
        // synced.
        if (storage.learnSkill(skillInstance)) {
            player.m_5661_(Component.m_237110_("tensuracreation.skill.temporary.regain", createdSkill.getName()).m_6270_(Style.f_131099_.m_131140_(ChatFormatting.AQUA)), false);
            player.m_9236_().m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(), SoundEvents.f_11887_, SoundSource.PLAYERS, 1.0F, 1.0F);
            TensuraSkillCapability.getFrom(player).ifPresent(cap -> {
                //Auto-equips TensuraSkill if there's an empty Hotbar Skill slot
                if (cap.getSkillInSlot(0) == null) {
                    cap.setInstanceInSlot(skillInstance, 0);
                } else if (cap.getSkillInSlot(1) == null) {
                    cap.setInstanceInSlot(skillInstance, 1);
                } else if (cap.getSkillInSlot(2) == null) {
                    cap.setInstanceInSlot(skillInstance, 2);
                }

                // Runs after any slot change so the client sees the equipped skill; it runs even
                // when slots 0 to 2 are all full and nothing was equipped.
                TensuraSkillCapability.sync(player);
            });
            // Marks the Initiator instance changed and pushes the updated skill storage to the
            // client.
            creator.markDirty();
            storage.syncChanges();
        } else {
            player.m_5661_(Component.m_237110_("tensuracreation.skill.failed_reacquire", createdSkill.getName()).m_6270_(Style.f_131099_.m_131140_(ChatFormatting.RED)), false);
        }

    }


}
