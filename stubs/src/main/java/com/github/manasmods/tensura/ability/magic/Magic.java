// Stand-in for Tensura's Magic: a spell of one magic type.
package com.github.manasmods.tensura.ability.magic;

import com.github.manasmods.tensura.ability.TensuraSkill;

public abstract class Magic extends TensuraSkill {
    private final MagicType type;

    protected Magic(MagicType type, double obtainingEpCost) {
        super(obtainingEpCost);
        this.type = type;
    }

    public MagicType getType() {
        return type;
    }

    public enum MagicType {
        SPIRITUAL
    }
}
