/*
 * Listens for skill unlocks and cancels any unlock a server player tries on a skill that the
 * ownership save data assigns to someone else, then tells that player why. Skills missing from the
 * registry, non-server entities and unclaimed skills pass through untouched.
 */
package com.github.pelvatix.tensuracreation.command;

import com.github.manasmods.manascore.api.skills.ManasSkill;
import com.github.manasmods.manascore.api.skills.SkillAPI;
import com.github.manasmods.manascore.api.skills.event.UnlockSkillEvent;
import com.github.manasmods.tensura.world.savedata.UniqueSkillSaveData;

import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "tensuracreation")
public class SkillOwnershipEnforcer {

    @SubscribeEvent
    public static void onUnlockSkill(UnlockSkillEvent event) {
        ManasSkill skill = event.getSkillInstance().getSkill();
        ResourceLocation skillId = SkillAPI.getSkillRegistry().getKey(skill);
        if (skillId == null) return;

        Entity entity = event.getEntity();
        if (!(entity instanceof ServerPlayer player)) return;

        // Reads the same ownership data that the admin commands edit, so a claim set with
        // chose_owner applies from the next unlock on.
        UniqueSkillSaveData data = UniqueSkillSaveData.get(player.m_9236_().m_7654_().m_129783_());
        if (!data.hasSkill(skillId)) {
            return;
        }

        // A claimed skill may only be unlocked by its recorded owner
        UUID ownerUUID = data.getOwner(skillId);
        // If the record holds no UUID, equals(null) is false, so the unlock is still cancelled.
        if (!player.m_20148_().equals(ownerUUID)) {
            event.setCanceled(true);
            player.m_5661_(Component.m_237113_("This skill is owned by another player."), false);
        }
    }
}
