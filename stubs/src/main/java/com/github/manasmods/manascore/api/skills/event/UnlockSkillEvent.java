// Stand-in for ManasCore's UnlockSkillEvent: posted before a skill is stored; cancel to refuse it.
package com.github.manasmods.manascore.api.skills.event;

import com.github.manasmods.manascore.api.skills.ManasSkillInstance;

import net.minecraft.world.entity.Entity;
import net.minecraftforge.eventbus.api.Cancelable;

@Cancelable
public class UnlockSkillEvent extends SkillEvent {
    public UnlockSkillEvent(ManasSkillInstance skillInstance, Entity entity) {
        super(skillInstance, entity);
    }
}
