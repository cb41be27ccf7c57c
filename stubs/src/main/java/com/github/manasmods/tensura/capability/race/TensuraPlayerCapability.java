// Stand-in for Tensura's player capability: one record per player UUID (shared by the client view, kept over respawn).
package com.github.manasmods.tensura.capability.race;

import com.github.manasmods.tensura.capability.ep.TensuraEPCapability;
import com.github.manasmods.tensura.race.Race;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.common.util.LazyOptional;

public class TensuraPlayerCapability implements ITensuraPlayerCapability {
    /**
     * Records live only in this static map and are never written to disk or cleared, so race,
     * magicule, aura and flags are lost when the game stops, unlike Tensura, which saves this data
     * with the player.
     */
    private static final Map<UUID, TensuraPlayerCapability> DATA = new HashMap<>();
    private double magicule;
    private double baseMagicule;
    private double aura;
    private double baseAura;
    private Race race;
    private boolean spiritualForm;
    private boolean blessed;
    private boolean trueDemonLord;
    private boolean trueHero;

    public static ITensuraPlayerCapability get(Player player) {
        return DATA.computeIfAbsent(player.m_20148_(), id -> new TensuraPlayerCapability());
    }

    public static LazyOptional<ITensuraPlayerCapability> getFrom(Player player) {
        ITensuraPlayerCapability cap = get(player);
        return LazyOptional.of(() -> cap);
    }

    public static Race getRace(LivingEntity entity) {
        return entity instanceof Player player ? get(player).getRace() : null;
    }

    public static double getBaseEP(Player player) {
        return get(player).getBaseMagicule() + get(player).getBaseAura();
    }

    public static double getMagicule(Player player) {
        return get(player).getMagicule();
    }

    public static double getBaseMagicule(Player player) {
        return get(player).getBaseMagicule();
    }

    public static void decreaseMagicule(Player player, double amount) {
        ITensuraPlayerCapability cap = get(player);
        cap.setMagicule(Math.max(0, cap.getMagicule() - amount));
    }

    public static boolean isSpiritualForm(Player player) {
        return get(player).isSpiritualForm();
    }

    public static boolean isTrueDemonLord(Player player) {
        return get(player).isTrueDemonLord();
    }

    public static boolean isTrueHero(Player player) {
        return get(player).isTrueHero();
    }

    // Client and server read the same record: nothing to send.
    public static void sync(Player player) {
    }

    public double getMagicule() {
        return magicule;
    }

    public void setMagicule(double magicule) {
        this.magicule = magicule;
    }

    public double getBaseMagicule() {
        return baseMagicule;
    }

    public void setBaseMagicule(double baseMagicule, Player player) {
        setBaseMagicule(baseMagicule, player, true);
    }

    // Lowering the maximum also lowers the current magicule; updateEP runs Tensura's EP checks.
    public void setBaseMagicule(double baseMagicule, Player player, boolean updateEP) {
        this.baseMagicule = baseMagicule;
        magicule = Math.min(magicule, baseMagicule);
        if (updateEP) TensuraEPCapability.updateEP(player);
    }

    public double getAura() {
        return aura;
    }

    public void setAura(double aura) {
        this.aura = aura;
    }

    public double getBaseAura() {
        return baseAura;
    }

    public void setBaseAura(double baseAura) {
        this.baseAura = baseAura;
        aura = Math.min(aura, baseAura);
    }

    public Race getRace() {
        return race;
    }

    public void setRace(Race race) {
        this.race = race;
    }

    public boolean isSpiritualForm() {
        return spiritualForm;
    }

    public void setSpiritualForm(boolean spiritualForm) {
        this.spiritualForm = spiritualForm;
    }

    public void setBlessed(boolean blessed) {
        this.blessed = blessed;
    }

    public boolean isTrueDemonLord() {
        return trueDemonLord;
    }

    public boolean isTrueHero() {
        return trueHero;
    }
}
