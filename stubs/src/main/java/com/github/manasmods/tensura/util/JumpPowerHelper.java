// Stand-in for Tensura's JumpPowerHelper: the jump power that lifts a player the extra height (blocks) above a normal jump.
package com.github.manasmods.tensura.util;

public class JumpPowerHelper {
    private static final double PLAYER_JUMP_POWER = 0.42;
    private static final double PLAYER_JUMP_HEIGHT = 1.25;

    // Jump height grows with the square of the jump power.
    public static double defaultPlayer(double extraHeight) {
        return PLAYER_JUMP_POWER * Math.sqrt((PLAYER_JUMP_HEIGHT + extraHeight) / PLAYER_JUMP_HEIGHT);
    }
}
