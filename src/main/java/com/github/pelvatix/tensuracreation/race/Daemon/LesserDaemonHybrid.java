/*
 * Defines the entry race of the daemon hybrid chain, with the lowest fixed stats of these five
 * races, kept in private fields and returned by overriding getters. getDefaultEvolution and
 * getNextEvolutions both resolve GREATER_DAEMON_HYBRID_RACE through the race registry. Unlike the
 * other daemon races here, getIntrinsicSkills builds a new list instead of adding to the base
 * class list.
 */
package com.github.pelvatix.tensuracreation.race.Daemon;

import com.github.pelvatix.tensuracreation.registry.race.AllRaces;
import com.github.manasmods.tensura.ability.TensuraSkill;
import com.github.manasmods.tensura.race.Race;
import com.github.manasmods.tensura.registry.race.TensuraRaces;
import com.github.manasmods.tensura.registry.skill.CommonSkills;
import com.github.manasmods.tensura.registry.skill.ResistanceSkills;
import com.github.manasmods.tensura.util.JumpPowerHelper;
import com.mojang.datafixers.util.Pair;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.entity.player.Player;

import org.jetbrains.annotations.Nullable;

public class LesserDaemonHybrid extends Race {
    /**
     * Nothing in this class reassigns these stat fields, so each getter returns the value set
     * here.
     */
    private double baseHealth = 30;
    private double baseAttackDamage = 2.5;
    private double baseAttackSpeed = 4;
    private double knockbackResistance = 0.2;

    private double jumpHeight = 0.5;
    private double movementSpeed = 0.1;

    private double sprintSpeed = 0.2;

    /**
     * These are the narrowest and lowest aura and magicule ranges in the chain, returned as
     * min/max pairs by the two range getters.
     */
    private double auraMin = 5000, auraMax = 7000;
    private double startingMagiculeMin = 5000, startingMagiculeMax = 7000;

    private float playerSize = 2.0f;

    public LesserDaemonHybrid() {
        super(Difficulty.EASY);
    }
    @Override
    public double getAdditionalSpiritualHealth() {
        return 32.5;
    }

    @Override
    public double getBaseHealth() {
        return baseHealth;
    }
    @Override
    public float getPlayerSize() {
        return playerSize;
    }
    @Override
    public double getBaseAttackDamage() {
        return baseAttackDamage;
    }
    @Override
    public double getBaseAttackSpeed() {
        return baseAttackSpeed;
    }
    @Override
    public double getKnockbackResistance() {
        return knockbackResistance;
    }

    @Override
    public double getJumpHeight() {
        // jumpHeight is converted by JumpPowerHelper.defaultPlayer and is not returned as is.
        return JumpPowerHelper.defaultPlayer(this.jumpHeight);
    }
    @Override
    public double getMovementSpeed() {
        return this.movementSpeed;
    }
    @Override
    public double getSprintSpeed() {
        return this.sprintSpeed;
    }

    @Override
    public Pair<Double, Double> getBaseAuraRange(){
        return Pair.of(this.auraMin,this.auraMax);
    }
    @Override
    public Pair<Double, Double> getBaseMagiculeRange(){
        return Pair.of(this.startingMagiculeMin,this.startingMagiculeMax);
    }

    @Override
    public boolean isMajin() { return false; }
    @Override
    public boolean isSpiritual() {
        return false;
    }
    @Override
    public boolean isDivine() {
        return false;
    }

    @Override
    public List<TensuraSkill> getIntrinsicSkills(Player player) {
        // The list starts empty, so only these two skills are returned and none come from the base
        // class.
        List<TensuraSkill> list = new ArrayList<>();
        list.add(ResistanceSkills.MAGIC_RESISTANCE.get());
        list.add(CommonSkills.SELF_REGENERATION.get());

        return list;
    }
    /**
     * The registry result is returned without a check, as the Nullable mark allows, so callers
     * must handle null. getNextEvolutions below does filter it out.
     */
    @Nullable
    @Override
    public Race getDefaultEvolution(Player player) {
        return TensuraRaces.RACE_REGISTRY.get().getValue(AllRaces.GREATER_DAEMON_HYBRID_RACE);
    }

    @Override
    public List<Race> getNextEvolutions(Player player) {
        List<Race> list = new ArrayList<>();
        Race next = TensuraRaces.RACE_REGISTRY.get().getValue(AllRaces.GREATER_DAEMON_HYBRID_RACE);
        // If the registry has no entry, the list comes back empty rather than holding null.
        if (next != null){
            list.add(next);
        }
        return list;
    }
}
