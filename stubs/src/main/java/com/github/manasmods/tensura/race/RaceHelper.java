// Stand-in for Tensura's RaceHelper: choosing a race (stats, magicule, aura, intrinsic skills) and evolving.
package com.github.manasmods.tensura.race;

import com.github.manasmods.manascore.api.attribute.AttributeModifierHelper;
import com.github.manasmods.manascore.attribute.ManasCoreAttributes;
import com.github.manasmods.tensura.ability.SkillUtils;
import com.github.manasmods.tensura.ability.TensuraSkill;
import com.github.manasmods.tensura.capability.ep.TensuraEPCapability;
import com.github.manasmods.tensura.capability.race.ITensuraPlayerCapability;
import com.github.manasmods.tensura.capability.race.TensuraPlayerCapability;
import com.github.manasmods.tensura.registry.attribute.TensuraAttributeRegistry;
import com.github.manasmods.tensura.util.attribute.TensuraAttributeModifierIds;
import com.mojang.datafixers.util.Pair;

import java.util.UUID;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;

public class RaceHelper {
    public static boolean isSpiritualLifeForm(LivingEntity entity) {
        Race race = TensuraPlayerCapability.getRace(entity);
        return race != null && race.isSpiritual();
    }

    // Host plumbing: become the race with freshly rolled magicule and aura.
    public static void setRace(Player player, Race race) {
        ITensuraPlayerCapability cap = TensuraPlayerCapability.get(player);
        cap.setRace(race);
        applyStats(player, race);
        double aura = roll(player, race.getBaseAuraRange());
        double magicule = roll(player, race.getBaseMagiculeRange());
        cap.setBaseAura(aura);
        cap.setAura(aura);
        cap.setBaseMagicule(magicule, player, false);
        cap.setMagicule(magicule);
        learnIntrinsics(player, race);
        TensuraEPCapability.updateEP(player);
    }

    // Host plumbing: evolve into one of the current race's next evolutions once its requirement is met.
    public static boolean evolve(Player player, Race target) {
        Race current = TensuraPlayerCapability.getRace(player);
        if (current == null || !current.getNextEvolutions(player).contains(target) || target.getEvolutionPercentage(player) < 100.0) return false;
        TensuraPlayerCapability.get(player).setRace(target);
        applyStats(player, target);
        learnIntrinsics(player, target);
        TensuraEPCapability.updateEP(player);
        return true;
    }

    // The race's stats as modifiers under the race ids over the base values (attack speed as a base value);
    // spiritual health is the attribute default plus the race's extra.
    public static void applyStats(Player player, Race race) {
        setRace(player, Attributes.f_22276_, TensuraAttributeModifierIds.RACE_BASE_HEALTH_MODIFIER_ID, race.getBaseHealth());
        setRace(player, Attributes.f_22281_, TensuraAttributeModifierIds.RACE_ATTACK_DAMAGE_MODIFIER_ID, race.getBaseAttackDamage());
        setBase(player, Attributes.f_22283_, race.getBaseAttackSpeed());
        setRace(player, Attributes.f_22278_, TensuraAttributeModifierIds.RACE_KNOCKBACK_RESISTANCE_MODIFIER_ID, race.getKnockbackResistance());
        setRace(player, ManasCoreAttributes.JUMP_POWER.get(), TensuraAttributeModifierIds.RACE_JUMP_HEIGHT_MODIFIER_ID, race.getJumpHeight());
        setRace(player, Attributes.f_22279_, TensuraAttributeModifierIds.RACE_MOVEMENT_SPEED_MODIFIER_ID, race.getMovementSpeed());
        Attribute spiritual = TensuraAttributeRegistry.MAX_SPIRITUAL_HEALTH.get();
        setBase(player, spiritual, spiritual.m_22082_() + race.getAdditionalSpiritualHealth());
        player.m_21153_(player.m_21233_());
    }

    private static void learnIntrinsics(Player player, Race race) {
        for (TensuraSkill skill : race.getIntrinsicSkills(player)) {
            if (skill != null) SkillUtils.learnSkill(player, skill);
        }
    }

    private static void setBase(Player player, Attribute attribute, double value) {
        AttributeInstance instance = player.m_21051_(attribute);
        if (instance != null) instance.m_22100_(value);
    }

    private static void setRace(Player player, Attribute attribute, UUID id, double value) {
        AttributeInstance instance = player.m_21051_(attribute);
        if (instance != null) AttributeModifierHelper.setModifier(player, attribute,
                new AttributeModifier(id, "tensura:race", value - instance.m_22115_(), AttributeModifier.Operation.ADDITION));
    }

    private static double roll(Player player, Pair<Double, Double> range) {
        return range.getFirst() + player.m_217043_().m_188500_() * (range.getSecond() - range.getFirst());
    }
}
