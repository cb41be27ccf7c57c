// Stand-in for Tensura's Battewill: a battlewill (aura) art.
package com.github.manasmods.tensura.ability.battlewill;

import com.github.manasmods.tensura.ability.TensuraSkill;

public class Battewill extends TensuraSkill {
    public Battewill(double obtainingEpCost) {
        super(obtainingEpCost);
    }
}
