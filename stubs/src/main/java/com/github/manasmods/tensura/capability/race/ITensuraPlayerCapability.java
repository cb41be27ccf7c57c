// Stand-in for Tensura's player capability interface: magicule, aura, race and the player's Tensura flags.
package com.github.manasmods.tensura.capability.race;

import com.github.manasmods.tensura.race.Race;

import net.minecraft.world.entity.player.Player;

public interface ITensuraPlayerCapability {
    double getMagicule();

    void setMagicule(double magicule);

    double getBaseMagicule();

    void setBaseMagicule(double baseMagicule, Player player);

    void setBaseMagicule(double baseMagicule, Player player, boolean updateEP);

    double getAura();

    void setAura(double aura);

    double getBaseAura();

    void setBaseAura(double baseAura);

    Race getRace();

    void setRace(Race race);

    boolean isSpiritualForm();

    void setSpiritualForm(boolean spiritualForm);

    void setBlessed(boolean blessed);

    boolean isTrueDemonLord();

    boolean isTrueHero();
}
