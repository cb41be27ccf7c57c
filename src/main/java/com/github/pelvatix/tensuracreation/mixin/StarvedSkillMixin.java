/*
 * Hooks the start of StarvedSkill.onLearnSkill so that a player learning it also receives
 * FOOD_CHAIN_SKILL, announced in dark green through the tensura.skill.acquire translation.
 */
package com.github.pelvatix.tensuracreation.mixin;

import com.github.pelvatix.tensuracreation.registry.skill.AllSkills;
import com.github.manasmods.manascore.api.skills.ManasSkillInstance;
import com.github.manasmods.manascore.api.skills.event.UnlockSkillEvent;
import com.github.manasmods.tensura.ability.SkillUtils;
import com.github.manasmods.tensura.ability.skill.unique.StarvedSkill;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(StarvedSkill.class)
public abstract class StarvedSkillMixin {
    @Inject(method = "onLearnSkill", at = @At("HEAD"), remap = false)
    public void onLearnSkill(ManasSkillInstance instance, LivingEntity entity, UnlockSkillEvent unlockSkillEvent, CallbackInfo ci) {
        if (entity instanceof Player player) {
            // Temporary grants and instances with negative mastery get no extra skill. Nothing
            // cancels the callback, so the original onLearnSkill still runs afterwards in every
            // case.
            if (!instance.isTemporarySkill() && instance.getMastery() >= 0) {
                // The announcement is sent only when learnSkill returns true; a false result sends
                // nothing.
                if (SkillUtils.learnSkill(player, AllSkills.FOOD_CHAIN_SKILL.get())) {
                    Component message = Component.m_237110_("tensura.skill.acquire", AllSkills.FOOD_CHAIN_SKILL.get().getName()).m_6270_(Style.f_131099_.m_131140_(ChatFormatting.DARK_GREEN));
                    player.m_5661_(message, false);
                }

            }
        }
    }
}
