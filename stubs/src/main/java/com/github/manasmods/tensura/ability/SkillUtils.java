// Stand-in for Tensura's SkillUtils: skill lookups, learning, and the mastery / gain values (mixin targets pass through Mixins).
package com.github.manasmods.tensura.ability;

import com.github.manasmods.manascore.api.skills.ManasSkill;
import com.github.manasmods.manascore.api.skills.ManasSkillInstance;
import com.github.manasmods.manascore.api.skills.SkillAPI;
import com.github.manasmods.tensura.capability.race.TensuraPlayerCapability;
import com.github.manasmods.tensura.registry.skill.ExtraSkills;
import com.github.manasmods.tensura.util.damage.TensuraDamageSource;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Projectile;

import org.spongepowered.asm.mixin.Mixins;

public class SkillUtils {
    public static boolean hasSkill(Entity entity, ManasSkill skill) {
        return SkillAPI.getSkillsFrom(entity).getSkill(skill).isPresent();
    }

    public static boolean learnSkill(LivingEntity entity, ManasSkill skill) {
        return learnSkill(entity, skill.createDefaultInstance());
    }

    public static boolean learnSkill(LivingEntity entity, ManasSkill skill, int removeTime) {
        ManasSkillInstance instance = skill.createDefaultInstance();
        instance.setRemoveTime(removeTime);
        return learnSkill(entity, instance);
    }

    public static boolean learnSkill(LivingEntity entity, ManasSkillInstance instance) {
        return SkillAPI.getSkillsFrom(entity).learnSkill(instance);
    }

    public static boolean isSkillMastered(LivingEntity entity, ManasSkill skill) {
        return SkillAPI.getSkillsFrom(entity).getSkill(skill).map(instance -> instance.isMastered(entity)).orElse(false);
    }

    public static boolean fullyHasSkill(LivingEntity entity, ManasSkill skill) {
        return SkillAPI.getSkillsFrom(entity).getSkill(skill).map(instance -> !instance.isTemporarySkill()).orElse(false);
    }

    public static ResourceLocation getSkillId(ManasSkill skill) {
        return SkillAPI.getSkillRegistry().getKey(skill);
    }

    // Unavoidable hits: invulnerability-bypassing or barrier-piercing sources, or an attacker with Ultra Instinct.
    public static boolean canNegateDodge(LivingEntity entity, DamageSource source) {
        return source.m_19378_() || source instanceof TensuraDamageSource tensura && tensura.getIgnoreBarrier() >= 2
                || source.m_7639_() != null && hasSkill(source.m_7639_(), ExtraSkills.ULTRA_INSTINCT.get());
    }

    // Shots of an owner with the Heavenly Eye always land.
    public static boolean isProjectileAlwaysHit(Projectile projectile) {
        Entity owner = projectile.m_37282_();
        return owner != null && hasSkill(owner, ExtraSkills.HEAVENLY_EYE.get());
    }

    // Learning points per use of a skill still being learned (mastery below 0); slotted skills learn twice as fast.
    public static int getEarningLearnPoint(ManasSkillInstance instance, LivingEntity entity, boolean slotted) {
        int points = slotted ? 2 : 1;
        return Mixins.modifyReturn(SkillUtils.class, "getEarningLearnPoint", points, instance, entity, slotted);
    }

    // True demon lords and true heroes master twice as fast.
    public static int getBonusMasteryPoint(ManasSkillInstance instance, LivingEntity entity, int point) {
        int bonus = entity instanceof Player player && isAwakened(player) ? point : 0;
        return Mixins.modifyReturn(SkillUtils.class, "getBonusMasteryPoint", bonus, instance, entity, point);
    }

    // Share of a victim's EP gained as magicule on a kill: majin gain more magicule.
    public static float getMagiculeGain(Player player, boolean majin) {
        float gain = majin ? 0.1F : 0.05F;
        return Mixins.modifyReturn(SkillUtils.class, "getMagiculeGain", gain, player, majin);
    }

    // Share of a victim's EP gained as aura on a kill: non-majin gain more aura.
    public static float getAuraGain(Player player, boolean majin) {
        float gain = majin ? 0.05F : 0.1F;
        return Mixins.modifyReturn(SkillUtils.class, "getAuraGain", gain, player, majin);
    }

    // Attacks of true demon lords and true heroes ignore resistance skills.
    public static boolean reducingResistances(LivingEntity entity) {
        boolean reducing = entity instanceof Player player && isAwakened(player);
        return Mixins.modifyReturn(SkillUtils.class, "reducingResistances", reducing, entity);
    }

    private static boolean isAwakened(Player player) {
        return TensuraPlayerCapability.isTrueDemonLord(player) || TensuraPlayerCapability.isTrueHero(player);
    }
}
