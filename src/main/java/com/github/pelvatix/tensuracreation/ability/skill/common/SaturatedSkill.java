/*
 * A common skill that costs 100 EP to obtain and can be unlocked only by a server-side player
 * holding at least 10000 EP. It can be slotted, toggled and ticked at all times. While it is
 * toggled, each tick gives the entity a 40-tick effect at amplifier 0 with hidden particles but a
 * visible icon, and only when the entity lacks that effect.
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

public class SaturatedSkill extends Skill {
    public SaturatedSkill() { super(SkillType.COMMON); }

    private final double epUnlockCost = 10000.0;

    /**
     * A client-side Player is never a ServerPlayer, so it always fails the requirement whatever
     * its EP.
     */
    public boolean meetEPRequirement(Player entity, double curEP) {
        if (entity instanceof ServerPlayer player) {
            return curEP >= epUnlockCost;
        }
        return false;
    }

    @Override
    public ResourceLocation getSkillIcon() {
        return new ResourceLocation("tensuracreation", "textures/skill/common/full_eaten.png");
    }

    public boolean canBeSlotted(ManasSkillInstance instance) {
        return true;
    }

    @Override
    public double getObtainingEpCost() {
        return 100.0;
    }

    public boolean canBeToggled(ManasSkillInstance instance, LivingEntity living) {
        return true;
    }

    public boolean canTick(ManasSkillInstance instance, LivingEntity entity) {
        return true;
    }

    public void onTick(ManasSkillInstance instance, LivingEntity living) {
        // The effect is re-added only when it is absent, so it runs out after 40 ticks and is
        // applied again on the next tick, instead of being refreshed every tick.
        if (instance.isToggled() && !living.m_21023_(MobEffects.f_19618_)) {
            living.m_7292_(new MobEffectInstance(MobEffects.f_19618_, 40, 0, false, false, true));
        }
    }
}
