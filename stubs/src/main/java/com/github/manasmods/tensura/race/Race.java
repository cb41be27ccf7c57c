// Stand-in for Tensura's Race: a race's stats, magicule/aura ranges, intrinsic skills and evolution paths.
package com.github.manasmods.tensura.race;

import com.github.manasmods.tensura.ability.TensuraSkill;
import com.github.manasmods.tensura.registry.race.TensuraRaces;
import com.mojang.datafixers.util.Pair;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;

public abstract class Race {
    public Race(Difficulty difficulty) {
    }

    public ResourceLocation getRegistryName() {
        return TensuraRaces.RACE_REGISTRY.get().getKey(this);
    }

    public MutableComponent getName() {
        ResourceLocation id = getRegistryName();
        return Component.m_237115_(id.getNamespace() + ".race." + id.getPath());
    }

    public abstract double getBaseHealth();

    public abstract float getPlayerSize();

    public abstract double getBaseAttackDamage();

    public abstract double getBaseAttackSpeed();

    public abstract double getKnockbackResistance();

    public abstract double getJumpHeight();

    public abstract double getMovementSpeed();

    public abstract double getSprintSpeed();

    public abstract Pair<Double, Double> getBaseAuraRange();

    public abstract Pair<Double, Double> getBaseMagiculeRange();

    public abstract boolean isMajin();

    public abstract boolean isSpiritual();

    public abstract boolean isDivine();

    public double getAdditionalSpiritualHealth() {
        return 0;
    }

    // Tensura gives no intrinsic skill by default: races add theirs to this list.
    public List<TensuraSkill> getIntrinsicSkills(Player player) {
        return new ArrayList<>();
    }

    public Race getDefaultEvolution(Player player) {
        List<Race> next = getNextEvolutions(player);
        return next.isEmpty() ? null : next.get(0);
    }

    public List<Race> getNextEvolutions(Player player) {
        return new ArrayList<>();
    }

    public List<Race> getPreviousEvolutions(Player player) {
        return new ArrayList<>();
    }

    // Races without an evolution requirement are always reachable.
    public double getEvolutionPercentage(Player player) {
        return 100.0;
    }

    public List<Component> getRequirementsForRendering(Player player) {
        return new ArrayList<>();
    }

    public void raceAbility(Player player) {
    }

    public enum Difficulty {
        EASY
    }
}
