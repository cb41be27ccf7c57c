// Stand-in for Tensura's skill capability: per player UUID, three slots holding skills the player still has.
package com.github.manasmods.tensura.capability.skill;

import com.github.manasmods.manascore.api.skills.ManasSkill;
import com.github.manasmods.manascore.api.skills.ManasSkillInstance;
import com.github.manasmods.manascore.api.skills.SkillAPI;
import com.github.manasmods.tensura.ability.TensuraSkill;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.world.entity.player.Player;
import net.minecraftforge.common.util.LazyOptional;

public class TensuraSkillCapability implements ITensuraSkillCapability {
    /**
     * Slot choices and analysis settings live only in this static map and are never saved, unlike
     * Tensura, which keeps them with the player across restarts.
     */
    private static final Map<UUID, TensuraSkillCapability> DATA = new HashMap<>();
    private final ManasSkill[] slots = new ManasSkill[3];
    private Player player;
    private int analysisMode;
    private int analysisLevel;
    private int analysisDistance;

    private static TensuraSkillCapability get(Player player) {
        TensuraSkillCapability cap = DATA.computeIfAbsent(player.m_20148_(), id -> new TensuraSkillCapability());
        cap.player = player;
        return cap;
    }

    public static LazyOptional<ITensuraSkillCapability> getFrom(Player player) {
        ITensuraSkillCapability cap = get(player);
        return LazyOptional.of(() -> cap);
    }

    public static boolean hasInSlot(Player player, ManasSkill skill) {
        TensuraSkillCapability cap = get(player);
        for (int i = 0; i < 3; i++) {
            ManasSkillInstance instance = cap.getSkillInSlot(i);
            if (instance != null && instance.getSkill() == skill) return true;
        }
        return false;
    }

    // Client and server read the same record: nothing to send.
    public static void sync(Player player) {
    }

    // A slot empties itself once its skill is forgotten.
    public ManasSkillInstance getSkillInSlot(int slot) {
        if (slots[slot] == null) return null;
        ManasSkillInstance instance = SkillAPI.getSkillsFrom(player).getSkill(slots[slot]).orElse(null);
        if (instance == null) slots[slot] = null;
        return instance;
    }

    public void setInstanceInSlot(ManasSkillInstance instance, int slot) {
        if (instance == null) {
            slots[slot] = null;
            return;
        }
        if (instance.getSkill() instanceof TensuraSkill skill && !skill.canBeSlotted(instance)) return;
        for (int i = 0; i < 3; i++) {
            if (slots[i] == instance.getSkill()) slots[i] = null;
        }
        slots[slot] = instance.getSkill();
    }

    public int getAnalysisMode() {
        return analysisMode;
    }

    public void setAnalysisMode(int mode) {
        analysisMode = mode;
    }

    public int getAnalysisLevel() {
        return analysisLevel;
    }

    public void setAnalysisLevel(int level) {
        analysisLevel = level;
    }

    public int getAnalysisDistance() {
        return analysisDistance;
    }

    public void setAnalysisDistance(int distance) {
        analysisDistance = distance;
    }
}
