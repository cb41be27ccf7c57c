// Stand-in for ManasCore's SkillStorage: the skills an entity has learned.
package com.github.manasmods.manascore.api.skills.capability;

import com.github.manasmods.manascore.api.skills.ManasSkill;
import com.github.manasmods.manascore.api.skills.ManasSkillInstance;

import java.util.Collection;
import java.util.Optional;

import net.minecraft.world.entity.player.Player;

public interface SkillStorage {
    Collection<ManasSkillInstance> getLearnedSkills();

    boolean learnSkill(ManasSkillInstance instance);

    default boolean learnSkill(ManasSkill skill) {
        return learnSkill(skill.createDefaultInstance());
    }

    void forgetSkill(ManasSkillInstance instance);

    void forgetSkill(ManasSkill skill);

    Optional<ManasSkillInstance> getSkill(ManasSkill skill);

    void syncChanges();

    void syncPlayer(Player player);
}
