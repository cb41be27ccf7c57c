/*
 * A common skill that needs at least 10000 EP to unlock and 100 EP to obtain, and that can be
 * slotted and toggled. Toggling it on gives the holder effect f_19618_ at amplifier 1 for a
 * near-endless duration. Toggling it off removes that effect again.
 */
package com.github.pelvatix.tensuracreation.ability.skill.common;

import com.github.manasmods.manascore.api.skills.ManasSkillInstance;
import com.github.manasmods.tensura.ability.skill.Skill;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

public class FullEatenSkill extends Skill {
    public FullEatenSkill() {super(SkillType.COMMON);}

    private final double epUnlockCost = 10000;

    @Override
    public boolean meetEPRequirement(Player entity, double curEP){
        // Only server-side players can pass, so any other Player, such as a client copy, is
        // refused whatever its EP.
        if (entity instanceof ServerPlayer player) {
            return (curEP >= epUnlockCost);
        }
        return false;
    }

    @Override
    public ResourceLocation getSkillIcon() {
        return new ResourceLocation("tensuracreation", "textures/skill/common/full_eaten.png");
    }

    @Override
    public boolean canBeSlotted(ManasSkillInstance instance) {
        return true;
    }

    @Override
    public boolean canBeToggled(ManasSkillInstance instance, LivingEntity livingEntity) {
        return true;
    }

    @Override
    public double getObtainingEpCost() {
        return 100;
    }

    @Override
    public boolean canTick(ManasSkillInstance instance, LivingEntity entity) {
        return instance.isToggled();
    }

    @Override
    public void onToggleOn(ManasSkillInstance instance, LivingEntity entity){
        // 999999999 ticks is about 578 days at 20 ticks per second, so in practice the effect
        // lasts until the skill is toggled off. Amplifier 1 is level II, and the three false flags
        // turn off ambient, particles and icon.
        entity.m_7292_(new MobEffectInstance(MobEffects.f_19618_, 999999999, 1, false, false, false));
    }

    @Override
    public void onToggleOff(ManasSkillInstance instance, LivingEntity entity) {
        entity.m_21195_(MobEffects.f_19618_);
    }

}
