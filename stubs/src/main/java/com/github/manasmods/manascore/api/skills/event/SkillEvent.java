// Stand-in for ManasCore's SkillEvent: a bus event about one skill instance of an entity.
package com.github.manasmods.manascore.api.skills.event;

import com.github.manasmods.manascore.api.skills.ManasSkillInstance;

import net.minecraft.world.entity.Entity;
import net.minecraftforge.eventbus.api.Event;

public class SkillEvent extends Event {
    private final ManasSkillInstance skillInstance;
    private final Entity entity;

    public SkillEvent(ManasSkillInstance skillInstance, Entity entity) {
        this.skillInstance = skillInstance;
        this.entity = entity;
    }

    public ManasSkillInstance getSkillInstance() {
        return skillInstance;
    }

    public Entity getEntity() {
        return entity;
    }
}
