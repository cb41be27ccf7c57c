// Stand-in for Tensura's game rules: magicule cost of skills (percent), skill stealing and player mind control.
package com.github.manasmods.tensura.world;

import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.Level;

public class TensuraGameRules {
    public static GameRules.Key<GameRules.IntegerValue> MP_SKILL_COST;
    public static GameRules.Key<GameRules.BooleanValue> SKILL_STEAL;
    public static GameRules.Key<GameRules.BooleanValue> NO_PLAYER_MIND_CONTROL;

    public static void init() {
        MP_SKILL_COST = GameRules.registerInt("mpSkillCost", 100);
        SKILL_STEAL = GameRules.registerBoolean("skillSteal", true);
        NO_PLAYER_MIND_CONTROL = GameRules.registerBoolean("noPlayerMindControl", false);
    }

    public static boolean canStealSkill(Level level) {
        return level.m_46469_().m_46207_(SKILL_STEAL);
    }

    public static boolean noPlayerMindControl(Level level) {
        return level.m_46469_().m_46207_(NO_PLAYER_MIND_CONTROL);
    }
}
