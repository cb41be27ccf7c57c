// Stand-in for Tensura's HumanRace (tensura:human).
package com.github.manasmods.tensura.race.human;

import com.github.manasmods.tensura.race.Race;
import com.github.manasmods.tensura.util.JumpPowerHelper;
import com.mojang.datafixers.util.Pair;

public class HumanRace extends Race {
    public HumanRace() {
        super(Difficulty.EASY);
    }

    public double getBaseHealth() {
        return 20;
    }

    public float getPlayerSize() {
        return 2;
    }

    public double getBaseAttackDamage() {
        return 1;
    }

    public double getBaseAttackSpeed() {
        return 4;
    }

    public double getKnockbackResistance() {
        return 0;
    }

    public double getJumpHeight() {
        return JumpPowerHelper.defaultPlayer(0);
    }

    public double getMovementSpeed() {
        return 0.1;
    }

    public double getSprintSpeed() {
        return 0.13;
    }

    public Pair<Double, Double> getBaseAuraRange() {
        return Pair.of(2000.0, 4000.0);
    }

    public Pair<Double, Double> getBaseMagiculeRange() {
        return Pair.of(500.0, 1500.0);
    }

    public boolean isMajin() {
        return false;
    }

    public boolean isSpiritual() {
        return false;
    }

    public boolean isDivine() {
        return false;
    }
}
