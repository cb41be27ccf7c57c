// Stand-in for ManasCore's RemoveSkillEvent: posted after a skill was forgotten (also when a temporary one runs out).
package com.github.manasmods.manascore.api.skills.event;

import com.github.manasmods.manascore.api.skills.ManasSkillInstance;

import net.minecraft.world.entity.Entity;

public class RemoveSkillEvent extends SkillEvent {
    public RemoveSkillEvent(ManasSkillInstance skillInstance, Entity entity) {
        super(skillInstance, entity);
    }
}
