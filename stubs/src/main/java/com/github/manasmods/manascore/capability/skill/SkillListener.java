// Stand-in for ManasCore's skill event handlers: cooldown/remove-time countdown, periodic onTick and the damage hooks.
package com.github.manasmods.manascore.capability.skill;

import com.github.manasmods.manascore.api.skills.ManasSkillInstance;
import com.github.manasmods.manascore.api.skills.SkillAPI;
import com.github.manasmods.manascore.api.skills.capability.SkillStorage;

import java.util.List;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraftforge.event.entity.ProjectileImpactEvent;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public class SkillListener {
    @SubscribeEvent
    public static void onLivingTick(LivingEvent.LivingTickEvent event) {
        LivingEntity entity = event.getEntity();
        boolean second = entity.f_19797_ % 20 == 0;
        boolean periodic = entity.f_19797_ % 100 == 0;
        if (entity.f_19853_.f_46443_ || !second && !periodic) return;
        SkillStorage storage = SkillAPI.getSkillsFrom(entity);
        for (ManasSkillInstance instance : skills(entity)) {
            if (second) {
                if (instance.onCoolDown()) instance.setCoolDown(instance.getCoolDown() - 1);
                int removeTime = instance.getRemoveTime();
                if (removeTime >= 0) {
                    instance.setRemoveTime(Math.max(removeTime - 1, 0));
                    if (removeTime <= 1) {
                        storage.forgetSkill(instance);
                        continue;
                    }
                }
            }
            if (periodic && instance.getSkill().canTick(instance, entity)) instance.getSkill().onTick(instance, entity);
        }
    }

    @SubscribeEvent
    public static void onLivingAttack(LivingAttackEvent event) {
        for (ManasSkillInstance instance : skills(event.getEntity())) instance.getSkill().onBeingDamaged(instance, event);
    }

    @SubscribeEvent
    public static void onLivingHurt(LivingHurtEvent event) {
        if (!(event.getSource().m_7639_() instanceof LivingEntity attacker)) return;
        for (ManasSkillInstance instance : skills(attacker)) instance.getSkill().onTouchEntity(instance, attacker, event);
    }

    @SubscribeEvent
    public static void onProjectileImpact(ProjectileImpactEvent event) {
        if (!(event.getRayTraceResult() instanceof EntityHitResult hit) || !(hit.m_82443_() instanceof LivingEntity target)) return;
        for (ManasSkillInstance instance : skills(target)) instance.getSkill().onProjectileHit(instance, target, event);
    }

    private static List<ManasSkillInstance> skills(Entity entity) {
        return List.copyOf(SkillAPI.getSkillsFrom(entity).getLearnedSkills());
    }
}
