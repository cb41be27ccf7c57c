// Stand-in for Tensura's SpiritualMagic: a spirit spell of one element and level (its EP cost grows with the level).
package com.github.manasmods.tensura.ability.magic.spiritual;

import com.github.manasmods.tensura.ability.magic.Magic;
import com.github.manasmods.tensura.ability.magic.MagicElemental;

public class SpiritualMagic extends Magic {
    private final MagicElemental elemental;
    private final SpiritLevel level;

    public SpiritualMagic(MagicElemental elemental, SpiritLevel level) {
        super(MagicType.SPIRITUAL, level.getId() * 10000.0);
        this.elemental = elemental;
        this.level = level;
    }

    public MagicElemental getElemental() {
        return elemental;
    }

    public SpiritLevel getLevel() {
        return level;
    }

    public enum SpiritLevel {
        LESSER(1),
        MEDIUM(2),
        GREATER(3),
        LORD(4);

        private final int id;

        SpiritLevel(int id) {
            this.id = id;
        }

        public int getId() {
            return id;
        }
    }
}
