/*
 * Defines a unique skill with three modes, chosen through nextMode and named by getModeName.
 * onPressed acts on the stored mode. Modes 1 and 2 give an effect to living entities around the
 * caster through applyEffectToNearbyEntities, with a longer duration once mastered. Mode 3 gives
 * two effects to the caster only after mastery, with amplifiers set by the BALANCED_ACCELERATOR
 * config. While the skill is toggled, onTouchEntity reacts to the player's physical or arrow hits
 * according to the same mode.
 */
package com.github.pelvatix.tensuracreation.ability.skill.unique;

import com.github.pelvatix.tensuracreation.config.Config;
import com.github.manasmods.manascore.api.skills.ManasSkillInstance;
import com.github.manasmods.tensura.ability.SkillHelper;
import com.github.manasmods.tensura.ability.TensuraSkillInstance;
import com.github.manasmods.tensura.ability.skill.Skill;
import com.github.manasmods.tensura.registry.effects.TensuraMobEffects;
import com.github.manasmods.tensura.util.damage.DamageSourceHelper;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.network.chat.Style;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.event.entity.living.LivingHurtEvent;

public class AcceleratorSkill extends Skill {
    public AcceleratorSkill() { super(SkillType.UNIQUE); }

    @Override
    public ResourceLocation getSkillIcon() { return new ResourceLocation("tensuracreation", "textures/skill/unique/accelerator.png"); }

    public boolean canBeSlotted(ManasSkillInstance instance) {
        return true;
    }

    // Obtaining conditions
    @Override
    public double getObtainingEpCost() {
        return 50000;
    }

    /**
     * Modes are numbered 1 to numModes; nextMode wraps within that range, and onPressed handles
     * exactly the values 1, 2 and 3.
     */
    private final int numModes = 3;

    public int modes() {
        return numModes;
    }
    @Override
    public boolean canBeToggled(ManasSkillInstance instance, LivingEntity living) {
        return true;
    }

    /**
     * Cycles with wraparound: with 3 modes, forward from 3 gives 1 and reverse from 1 gives 3,
     * while any other mode moves by one.
     */
    public int nextMode(LivingEntity entity, TensuraSkillInstance instance, boolean reverse) {
        if (reverse) {
            return instance.getMode() == 1 ? numModes : instance.getMode() - 1;
        }
        return instance.getMode() == numModes ? 1 : instance.getMode() + 1;
    }

    /**
     * Values outside 1 to 3 give an empty component rather than failing.
     */
    public Component getModeName(int curMode) {
        MutableComponent name;
        switch (curMode) {
            case 1 -> name = Component.m_237115_("tensuracreation.skill.mode.accelerator.fast");
            case 2 -> name = Component.m_237115_("tensuracreation.skill.mode.accelerator.slow");
            case 3 -> name = Component.m_237115_("tensuracreation.skill.mode.accelerator.strengh");
            default -> name = Component.m_237119_();
        }
        return name;
    }



    public void onPressed(ManasSkillInstance instance, LivingEntity entity) {
        // Read on each press, so a config change takes effect on the next use; only mode 3 uses
        // it.
        boolean balanced = Config.BALANCED_ACCELERATOR.get(); // Read from config

        switch (instance.getMode()) {
            case 1 -> { //Hast
                // Apply speed buff manually using applyEffectToNearbyEntities function
                if (!instance.isMastered(entity)) {
                    // Durations are in ticks, so an unmastered cast lasts 240 ticks (12 seconds)
                    // and a mastered one 480 (24 seconds); mastery also widens the radius inside
                    // the helper.
                    applyEffectToNearbyEntities(instance, entity, MobEffects.f_19596_, 240, 255); // Speed
                } else {
                    applyEffectToNearbyEntities(instance, entity, MobEffects.f_19596_, 480, 255); // Speed
                } // Nerfed the skill if it is not mastered yet

                // Each mode 1 or 2 press grants a mastery point and sets cooldown 10, whether or
                // not any entity was in range.
                instance.addMasteryPoint(entity);
                instance.setCoolDown(10);
            }
            case 2 -> { //Freeze
                // Apply slowness buff manually using applyEffectToNearbyEntities function
                if (!instance.isMastered(entity)) {
                    applyEffectToNearbyEntities(instance, entity, MobEffects.f_19597_, 240, 255); // Slowness
                } else {
                    applyEffectToNearbyEntities(instance, entity, MobEffects.f_19597_, 480, 255); // Slowness
                } // Nerfed the skill if it is not mastered yet

                instance.addMasteryPoint(entity);
                instance.setCoolDown(10);
            }

            case 3 -> { //Strenght 1
                // Mode 3 grants no mastery point, so mastery has to come from modes 1 and 2 first.
                if (instance.isMastered(entity)) {
                    // Each effect is added only when m_21023_ returns false for it, so pressing
                    // again while an effect runs does not refresh it.
                    if (!entity.m_21023_(MobEffects.f_19600_)) {
                        if (balanced) {
                            entity.m_7292_(new MobEffectInstance(MobEffects.f_19600_, 240, 10, false, true, true));
                        } else {
                                entity.m_7292_(new MobEffectInstance(MobEffects.f_19600_, 240, 255, false, true, true));
                        }
                    }
                    if (!entity.m_21023_(MobEffects.f_19606_)) {
                        if (balanced) {
                            entity.m_7292_(new MobEffectInstance(MobEffects.f_19606_, 240, 2, false, true, true));
                        } else {
                                entity.m_7292_(new MobEffectInstance(MobEffects.f_19606_, 240, 255, false, true, true)); }
                    }
                    // Cooldown 60 is set only when mastered; an unmastered press sets none and,
                    // for a player, only shows the message.
                    instance.setCoolDown(60);
                } else if (entity instanceof Player player) {
                    player.m_5661_(Component.m_237115_("You need to master the skill to use this mode!")
                            .m_6270_(Style.f_131099_.m_131140_(ChatFormatting.DARK_RED)), false);
                }
            }
        }
    }

    @Override
    public void onTouchEntity(ManasSkillInstance instance, LivingEntity attacker, LivingHurtEvent e) {
        // Needs the skill toggled, a false result from outOfMagicule(attacker, 5), and either a
        // physical attack or a source whose m_7639_ entity is an arrow; non-player attackers get
        // nothing.
        if (instance.isToggled()) {
            if (!SkillHelper.outOfMagicule(attacker, 5) && (DamageSourceHelper.isPhysicalAttack(e.getSource()) || e.getSource().m_7639_() instanceof AbstractArrow)) {
                LivingEntity target = e.getEntity();
                if (attacker instanceof Player) {
                    if (instance.getMode() == 1 || instance.getMode() == 3) {
                        // Modes 1 and 3 share this reaction, passing 5 to m_20254_ on the hit
                        // target.
                        target.m_20254_(5);
                    } else if (instance.getMode() == 2) {
                        applyFreezingEffect(target);
                    }
                }
            }
        }
    }
    private void applyEffectToNearbyEntities(ManasSkillInstance instance, LivingEntity caster, MobEffect effect, int duration, int amplifier) {
        // The box spans twice the radius on each axis, so 20 blocks unmastered or 60 mastered, and
        // it is a cube rather than a sphere.
        double radius = isMastered(instance,caster) ? 30 : 10;

        AABB area = new AABB(caster.m_20182_().f_82479_ - radius, caster.m_20182_().f_82480_ - radius,
                caster.m_20182_().f_82481_ - radius, caster.m_20182_().f_82479_ + radius,
                caster.m_20182_().f_82480_ + radius, caster.m_20182_().f_82481_ + radius);

        // The filter drops the caster so the effect lands only on others, and keeps only entities
        // that pass m_6084_.
        List<LivingEntity> nearbyEntities = caster.f_19853_.m_6443_(LivingEntity.class, area, nearby -> nearby != caster && nearby.m_6084_());

        // Apply the effect to nearby entities
        for (LivingEntity entity : nearbyEntities) {
            // Entities for which m_21023_ already reports this effect are skipped, so an existing
            // instance keeps its own duration and amplifier.
            if (!entity.m_21023_(effect)) {
                entity.m_7292_(new MobEffectInstance(effect, duration, amplifier, false, true, true));
            }
        }
    }

    private void applyFreezingEffect(LivingEntity entity) {
        // Unlike the area helper, this adds both effects on every qualifying hit without checking
        // for existing ones, each lasting 240 ticks.
        entity.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 240, 2, false, true, true));
        entity.m_7292_(new MobEffectInstance(TensuraMobEffects.FATAL_POISON.get(), 240, 1, false, true, true));
    }
}
