// Stand-in for Tensura's SkillPlunderEvent: posted before a skill is taken from a target; listeners may swap the skill or cancel.
package com.github.manasmods.tensura.event;

import com.github.manasmods.manascore.api.skills.ManasSkill;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.eventbus.api.Cancelable;
import net.minecraftforge.eventbus.api.Event;

@Cancelable
public class SkillPlunderEvent extends Event {
    private final Entity target;
    private ManasSkill skill;

    /**
     * The plunderer and removeSkill are dropped here, unlike Tensura's event.
     */
    public SkillPlunderEvent(Entity target, LivingEntity plunderer, boolean removeSkill, ManasSkill skill) {
        this.target = target;
        this.skill = skill;
    }

    public Entity getTarget() {
        return target;
    }

    public ManasSkill getSkill() {
        return skill;
    }

    public void setSkill(ManasSkill skill) {
        this.skill = skill;
    }
}
