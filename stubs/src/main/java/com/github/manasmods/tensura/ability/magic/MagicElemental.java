// Stand-in for Tensura's MagicElemental: the element of a spiritual magic.
package com.github.manasmods.tensura.ability.magic;

public enum MagicElemental {
    FLAME,
    WIND,
    SPACE
}
