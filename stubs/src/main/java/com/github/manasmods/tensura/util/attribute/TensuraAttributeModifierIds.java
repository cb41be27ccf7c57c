// Stand-in for Tensura's attribute modifier ids of race stats.
package com.github.manasmods.tensura.util.attribute;

import java.util.UUID;

public class TensuraAttributeModifierIds {
    public static final UUID RACE_BASE_HEALTH_MODIFIER_ID = UUID.fromString("d2f1c6a0-2d43-4c0a-9a53-3b0e3f7c1a01");
    public static final UUID RACE_ATTACK_DAMAGE_MODIFIER_ID = UUID.fromString("d2f1c6a0-2d43-4c0a-9a53-3b0e3f7c1a02");
    public static final UUID RACE_KNOCKBACK_RESISTANCE_MODIFIER_ID = UUID.fromString("d2f1c6a0-2d43-4c0a-9a53-3b0e3f7c1a03");
    public static final UUID RACE_MOVEMENT_SPEED_MODIFIER_ID = UUID.fromString("d2f1c6a0-2d43-4c0a-9a53-3b0e3f7c1a04");
    public static final UUID RACE_JUMP_HEIGHT_MODIFIER_ID = UUID.fromString("d2f1c6a0-2d43-4c0a-9a53-3b0e3f7c1a05");
}
