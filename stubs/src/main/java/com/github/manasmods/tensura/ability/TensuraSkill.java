// Stand-in for Tensura's TensuraSkill: the Tensura ability base (EP cost, modes, slots, magicule cost, mastery, held modifiers).
package com.github.manasmods.tensura.ability;

import com.github.manasmods.manascore.api.skills.ManasSkill;
import com.github.manasmods.manascore.api.skills.ManasSkillInstance;
import com.github.manasmods.manascore.api.skills.SkillAPI;
import com.github.manasmods.tensura.capability.skill.TensuraSkillCapability;
import com.github.manasmods.tensura.registry.effects.TensuraMobEffects;
import com.github.manasmods.tensura.util.damage.DamageSourceHelper;
import com.github.manasmods.tensura.util.damage.TensuraDamageSource;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.player.Player;

public abstract class TensuraSkill extends ManasSkill {
    private final double obtainingEpCost;
    private final Map<Attribute, AttributeModifier> heldModifiers = new LinkedHashMap<>();

    protected TensuraSkill(double obtainingEpCost) {
        this.obtainingEpCost = obtainingEpCost;
    }

    @Override
    public ManasSkillInstance createDefaultInstance() {
        return new TensuraSkillInstance(this);
    }

    public double getObtainingEpCost() {
        return obtainingEpCost;
    }

    // Skills are granted automatically once this is true for a player (checked by Tensura every second).
    public boolean meetEPRequirement(Player entity, double ep) {
        return false;
    }

    public boolean canBeSlotted(ManasSkillInstance instance) {
        return instance.getMastery() >= 0;
    }

    public int modes() {
        return 1;
    }

    public int nextMode(LivingEntity entity, TensuraSkillInstance instance, boolean reverse) {
        int mode = instance.getMode();
        if (reverse) return mode <= 1 ? modes() : mode - 1;
        return mode >= modes() ? 1 : mode + 1;
    }

    public Component getModeName(int mode) {
        return Component.m_237119_();
    }

    public double magiculeCost(LivingEntity entity, ManasSkillInstance instance) {
        return getObtainingEpCost() / 1000.0;
    }

    // Under Anti-Skill only what works inside the race limit can be used.
    @Override
    public boolean canInteractSkill(ManasSkillInstance instance, LivingEntity entity) {
        return !entity.m_21023_(TensuraMobEffects.ANTI_SKILL.get()) || canActivateInRaceLimit(instance);
    }

    protected boolean canActivateInRaceLimit(ManasSkillInstance instance) {
        return false;
    }

    public boolean isInSlot(LivingEntity entity) {
        if (entity instanceof Player player) return TensuraSkillCapability.hasInSlot(player, this);
        return entity != null && SkillUtils.hasSkill(entity, this);
    }

    public boolean isHeld(LivingEntity entity) {
        return SkillAPI.isSkillHeld(entity, this);
    }

    @Override
    public void addMasteryPoint(ManasSkillInstance instance, LivingEntity entity) {
        if (instance.getMastery() < 0) addMasteryPoint(instance, entity, SkillUtils.getEarningLearnPoint(instance, entity, isInSlot(entity)));
        else addMasteryPoint(instance, entity, 1 + SkillUtils.getBonusMasteryPoint(instance, entity, 1));
    }

    // Learning points stop at 0 (learned); mastery stops at the maximum.
    public void addMasteryPoint(ManasSkillInstance instance, LivingEntity entity, int points) {
        int mastery = instance.getMastery();
        instance.setMastery(mastery < 0 ? Math.min(0, mastery + points) : Math.min(getMaxMastery(), mastery + points));
    }

    public DamageSource sourceWithMP(DamageSource source, LivingEntity entity, ManasSkillInstance instance) {
        TensuraDamageSource tensura = DamageSourceHelper.turnTensura(source, entity);
        return tensura.setSkill(instance).setMpCost(magiculeCost(entity, instance));
    }

    protected void addHeldAttributeModifier(Attribute attribute, String uuid, double amount, AttributeModifier.Operation operation) {
        heldModifiers.put(attribute, new AttributeModifier(UUID.fromString(uuid), String.valueOf(getRegistryName()), amount, operation));
    }

    @Override
    public void addHeldAttributeModifiers(ManasSkillInstance instance, LivingEntity entity) {
        heldModifiers.forEach((attribute, modifier) -> {
            AttributeInstance attributeInstance = entity.m_21051_(attribute);
            if (attributeInstance != null && attributeInstance.m_22111_(modifier.m_22209_()) == null) attributeInstance.m_22125_(modifier);
        });
    }

    @Override
    public void removeHeldAttributeModifiers(ManasSkillInstance instance, LivingEntity entity) {
        heldModifiers.forEach((attribute, modifier) -> {
            AttributeInstance attributeInstance = entity.m_21051_(attribute);
            if (attributeInstance != null) attributeInstance.m_22120_(modifier.m_22209_());
        });
    }
}
