/*
 * Defines the middle race of the daemon hybrid chain. Its previous step is
 * LESSER_DAEMON_HYBRID_RACE, and getNextEvolutions offers three registry entries:
 * ARCH_DAEMON_HYBRID_RACE, BREEZING_SON_OF_SPARDA and BLAZING_SON_OF_SPARDA. Its stats are fixed
 * field values below those of the three next races, returned by overriding getters, with jump
 * height passed through JumpPowerHelper. Evolution progress is base EP against 60000, capped at
 * 100, and getRequirementsForRendering shows the same 60000 figure. Its intrinsic skills add three
 * skills to the base class list.
 */
package com.github.pelvatix.tensuracreation.race.Daemon;

import com.github.pelvatix.tensuracreation.registry.race.AllRaces;
import com.github.manasmods.tensura.ability.TensuraSkill;
import com.github.manasmods.tensura.capability.race.TensuraPlayerCapability;
import com.github.manasmods.tensura.race.Race;
import com.github.manasmods.tensura.registry.race.TensuraRaces;
import com.github.manasmods.tensura.registry.skill.CommonSkills;
import com.github.manasmods.tensura.registry.skill.ResistanceSkills;
import com.github.manasmods.tensura.util.JumpPowerHelper;
import com.mojang.datafixers.util.Pair;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;

public class GreaterDaemonHybrid extends Race {
    /**
     * Nothing in this class reassigns these stat fields, so each getter returns the value set
     * here.
     */
    private double baseHealth = 120;
    private double baseAttackDamage = 3;
    private double baseAttackSpeed = 5;
    private double knockbackResistance = 0.5;

    private double jumpHeight = 1.0;
    private double movementSpeed = 0.1;

    private double sprintSpeed = 0.5;

    /**
     * These are returned as min/max pairs by the two range getters, so keep each min no larger
     * than its max.
     */
    private double auraMin = 10000, auraMax = 20000;
    private double startingMagiculeMin = 10000, startingMagiculeMax = 20000;

    private float playerSize = 2.0f;

    public GreaterDaemonHybrid() {
        super(Difficulty.EASY);
    }
    @Override
    public double getAdditionalSpiritualHealth() {
        return 192.5;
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
    public List<Race> getNextEvolutions(Player player) {
        // The three next races are added in this fixed order. Each of those classes names
        // GREATER_DAEMON_HYBRID_RACE in its getPreviousEvolutions, so the links match in both
        // directions.
        List<Race> list = new ArrayList<>();
        list.add(TensuraRaces.RACE_REGISTRY.get().getValue(AllRaces.ARCH_DAEMON_HYBRID_RACE));
        list.add(TensuraRaces.RACE_REGISTRY.get().getValue(AllRaces.BREEZING_SON_OF_SPARDA));
        list.add(TensuraRaces.RACE_REGISTRY.get().getValue(AllRaces.BLAZING_SON_OF_SPARDA));
        return list;
    }

    @Override
    public List<Race> getPreviousEvolutions(Player player) {
        List<Race> list = new ArrayList<>();
        // The only previous step is the entry race, read from the registry under
        // LESSER_DAEMON_HYBRID_RACE.
        list.add(TensuraRaces.RACE_REGISTRY.get().getValue(AllRaces.LESSER_DAEMON_HYBRID_RACE));
        return list;
    }
    @Override
    public double getEvolutionPercentage(Player player) {
        // Example: 30000 base EP gives 30000 * 100 / 60000 = 50. 90000 EP gives 150, which
        // Math.min caps at 100, and 0 EP gives 0. Keep 60000 in step with the text in
        // getRequirementsForRendering.
        double requiredEP = 60000;
        double playerEP = TensuraPlayerCapability.getBaseEP(player);
        double percentage = Math.min((playerEP * 100) / requiredEP, 100);
        return percentage;
    }

    @Override
    public List<Component> getRequirementsForRendering(Player player) {
        List<Component> list = new ArrayList<>();
        // This shows the same 60000 figure that getEvolutionPercentage uses, so change the two
        // together.
        list.add(Component.m_237115_("tensura.evolution_menu.ep_requirement").m_130946_(": 60000 EP"));
        return list;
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
        // The three skills are added after the base class entries, so those entries come first.
        List<TensuraSkill> list = super.getIntrinsicSkills(player);
        list.add(ResistanceSkills.MAGIC_RESISTANCE.get());
        list.add(CommonSkills.SELF_REGENERATION.get());
        list.add(ResistanceSkills.PHYSICAL_ATTACK_RESISTANCE.get());

        return list;
    }
}
