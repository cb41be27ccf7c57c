/*
 * Defines one of the three races that GreaterDaemonHybrid offers as next steps, with the same
 * fixed stats as its flame counterpart BlazingSonOfSparda, kept in private fields and returned by
 * overriding getters. Progress toward STORM_SON_OF_SPARDA is measured against 250000 base EP.
 * Without the Motivation skill it is held at no more than 50, so EP alone can take it only
 * halfway. getRequirementsForRendering lists both conditions. The intrinsic skills add six skills
 * to the base class list, among them spatial and gravity manipulation and a wind transform.
 */
package com.github.pelvatix.tensuracreation.race.Daemon;

import com.github.pelvatix.tensuracreation.registry.race.AllRaces;
import com.github.pelvatix.tensuracreation.registry.skill.AllSkills;
import com.github.manasmods.tensura.ability.SkillUtils;
import com.github.manasmods.tensura.ability.TensuraSkill;
import com.github.manasmods.tensura.capability.race.TensuraPlayerCapability;
import com.github.manasmods.tensura.race.Race;
import com.github.manasmods.tensura.registry.race.TensuraRaces;
import com.github.manasmods.tensura.registry.skill.ExtraSkills;
import com.github.manasmods.tensura.registry.skill.IntrinsicSkills;
import com.github.manasmods.tensura.registry.skill.ResistanceSkills;
import com.github.manasmods.tensura.util.JumpPowerHelper;
import com.mojang.datafixers.util.Pair;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;

public class BreezingSonOfSparda extends Race {

    /**
     * Nothing in this class reassigns these stat fields, so each getter returns the value set
     * here.
     */
    private double baseHealth = 1000;
    private double baseAttackDamage = 4;
    private double baseAttackSpeed = 5.5;
    private double knockbackResistance = 0.8;

    private double jumpHeight = 2.0;
    private double movementSpeed = 0.1;

    private double sprintSpeed = 1;

    /**
     * These are returned as min/max pairs by the two range getters, so keep each min no larger
     * than its max.
     */
    private double auraMin = 300000, auraMax = 500000;
    private double startingMagiculeMin = 300000, startingMagiculeMax = 500000;

    private float playerSize = 2.0f;

    public BreezingSonOfSparda() {
        super(Difficulty.EASY);
    }

    @Override
    public double getAdditionalSpiritualHealth() {
        return 275;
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
        List<Race> list = new ArrayList<>();
        Race next = TensuraRaces.RACE_REGISTRY.get().getValue(AllRaces.STORM_SON_OF_SPARDA);
        // If the registry has no entry, the list comes back empty rather than holding null.
        if (next != null){
            list.add(next);
        }
        return list;
    }

    @Override
    public List<Race> getPreviousEvolutions(Player player) {
        List<Race> list = new ArrayList<>();
        // The only previous step is read from the registry under GREATER_DAEMON_HYBRID_RACE.
        list.add(TensuraRaces.RACE_REGISTRY.get().getValue(AllRaces.GREATER_DAEMON_HYBRID_RACE));
        return list;
    }

    @Override
    public double getEvolutionPercentage(Player player) {
        // Example: 100000 base EP gives 100000 * 100 / 250000 = 40. 250000 EP gives exactly 100,
        // and anything above that is capped at 100.
        double requiredEP = 250000;
        double playerEP = TensuraPlayerCapability.getBaseEP(player);
        double percentage = Math.min((playerEP * 100) / requiredEP, 100);

        // The skill check runs after the 100 cap. Without Motivation, 100 becomes 50, while with
        // it 100 stays. At 40 the check changes nothing, because the value is not above 50.
        boolean hasMotivation = SkillUtils.hasSkill(player, AllSkills.MOTIVATION_SKILL.get());
        if (!hasMotivation && percentage > 50){
            percentage = 50;
        }
        return percentage;
    }

    @Override
    public List<Component> getRequirementsForRendering(Player player) {
        List<Component> list = new ArrayList<>();
        // These two lines match the two checks in getEvolutionPercentage, the 250000 EP target and
        // the Motivation skill, so change them together.
        list.add(Component.m_237115_("tensura.evolution_menu.ep_requirement").m_130946_(": 250000 EP"));
        list.add(Component.m_237115_("The unique skill Motivation"));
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
        // The six skills are added after the entries from the base class list.
        List<TensuraSkill> list = super.getIntrinsicSkills(player);
        list.add(ResistanceSkills.MAGIC_RESISTANCE.get());
        list.add(ExtraSkills.ULTRASPEED_REGENERATION.get());
        list.add(ResistanceSkills.PHYSICAL_ATTACK_RESISTANCE.get());
        list.add(ExtraSkills.SPATIAL_MANIPULATION.get());
        list.add(ExtraSkills.GRAVITY_MANIPULATION.get());
        list.add(IntrinsicSkills.WIND_TRANSFORM.get());

        return list;
    }
}
