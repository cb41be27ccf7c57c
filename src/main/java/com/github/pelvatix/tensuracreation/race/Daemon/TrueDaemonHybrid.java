/*
 * Defines a divine player race with the same fixed stat values as its sibling races, one earlier
 * race it evolves from, and a fixed intrinsic skill list. Most getters return a private field.
 * Jump height is converted by JumpPowerHelper, and the aura and magicule bounds become min-max
 * pairs. Unlike races that scan the skill registry, the skill list here is only the parent's list
 * plus five named skills. One of those comes from the mod's own skill registry.
 */
package com.github.pelvatix.tensuracreation.race.Daemon;

import com.github.pelvatix.tensuracreation.registry.race.AllRaces;
import com.github.pelvatix.tensuracreation.registry.skill.AllSkills;
import com.github.manasmods.tensura.ability.TensuraSkill;
import com.github.manasmods.tensura.race.Race;
import com.github.manasmods.tensura.registry.race.TensuraRaces;
import com.github.manasmods.tensura.registry.skill.ExtraSkills;
import com.github.manasmods.tensura.registry.skill.IntrinsicSkills;
import com.github.manasmods.tensura.registry.skill.ResistanceSkills;
import com.github.manasmods.tensura.util.JumpPowerHelper;
import com.mojang.datafixers.util.Pair;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.entity.player.Player;

public class TrueDaemonHybrid extends Race {
    /**
     * Each stat field is read only by its matching getter in this class, so a value here affects
     * one getter only.
     */
    private double baseHealth = 5000;
    private double baseAttackDamage = 4;
    private double baseAttackSpeed = 5.5;
    private double knockbackResistance = 0.8;
    private double jumpHeight = 2;
    private double movementSpeed = 0.1;
    private double sprintSpeed = 1;
    private double auraMin = 990000;
    private double auraMax = 1100000;
    private double startingMagiculeMin = 990000;
    private double startingMagiculeMax = 1100000;
    private float playerSize = 2;


    public TrueDaemonHybrid() {
        // The difficulty passed to the parent is EASY.
        super(Difficulty.EASY);
    }

    public double getAdditionalSpiritualHealth() {
        // A fixed constant, not backed by a field like the other stats.
        return 10150;
    }

    @Override
    public double getBaseHealth() {
        return baseHealth;
    }

    @Override
    public float getPlayerSize() {
        return this.playerSize;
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
        // The value 2 is converted by JumpPowerHelper.defaultPlayer before it is returned.
        return JumpPowerHelper.defaultPlayer(jumpHeight);
    }

    @Override
    public double getMovementSpeed() {
        return movementSpeed;
    }

    @Override
    public double getSprintSpeed() {
        return sprintSpeed;
    }

    @Override
    public Pair<Double, Double> getBaseAuraRange() {
        return Pair.of(auraMin,auraMax);
    }

    @Override
    public Pair<Double, Double> getBaseMagiculeRange() {
        // Returns a new pair with 990000 as the lower and 1100000 as the upper starting magicule
        // bound.
        return Pair.of(startingMagiculeMin, startingMagiculeMax);
    }

    @Override
    public List<Race> getPreviousEvolutions(Player player) {
        // Each call builds a new list with the one race found under its key in the race registry.
        List<Race> races = new ArrayList<>();
        races.add(TensuraRaces.RACE_REGISTRY.get().getValue(AllRaces.ARCH_DAEMON_HYBRID_RACE));
        return races;
    }

    @Override
    public boolean isMajin() {
        return false;
    }

    @Override
    public boolean isSpiritual() {
        return false;
    }

    @Override
    public boolean isDivine() {
        return true;
    }


    @Override
    public List<TensuraSkill> getIntrinsicSkills(Player player) {
        // The skills below are appended to the list the parent returns, which must be open to
        // additions.
        List<TensuraSkill> skills = super.getIntrinsicSkills(player);

        skills.add(IntrinsicSkills.DIVINE_KI_RELEASE.get());
        skills.add(ResistanceSkills.MAGIC_RESISTANCE.get());
        skills.add(ResistanceSkills.PHYSICAL_ATTACK_RESISTANCE.get());
        skills.add(ExtraSkills.ULTRASPEED_REGENERATION.get());
        // DAEMON_TRIGGER is the only skill added from this mod's AllSkills registry. It ends up
        // last because the order of the add calls sets the list order.
        skills.add(AllSkills.DAEMON_TRIGGER.get());


        return  skills;
    }
}
