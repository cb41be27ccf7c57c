// Stand-in for Tensura's Battewill: a battlewill (aura) art.
package com.github.manasmods.tensura.ability.battlewill;

import com.github.manasmods.manascore.api.skills.ManasSkillInstance;
import com.github.manasmods.tensura.ability.TensuraSkill;

import net.minecraft.world.entity.LivingEntity;

public class Battewill extends TensuraSkill {
    public Battewill(double obtainingEpCost) {
        super(obtainingEpCost);
    }

    // A new art is still being learned: 100 learning points to earn before it is learned (mastery 0).
    @Override
    public ManasSkillInstance createDefaultInstance() {
        ManasSkillInstance instance = super.createDefaultInstance();
        instance.setMastery(-100);
        return instance;
    }

    // Each use earns learning points, then mastery.
    @Override
    public void onPressed(ManasSkillInstance instance, LivingEntity entity) {
        addMasteryPoint(instance, entity);
    }
}
