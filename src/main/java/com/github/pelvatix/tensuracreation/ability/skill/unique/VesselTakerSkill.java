/*
 * Declares a skill of the UNIQUE type whose only behaviour of its own is naming its icon, the
 * vessel_taker texture among this mod's unique skill textures.
 */
package com.github.pelvatix.tensuracreation.ability.skill.unique;

import com.github.manasmods.tensura.ability.skill.Skill;

import net.minecraft.resources.ResourceLocation;

public class VesselTakerSkill extends Skill {

    public VesselTakerSkill() {
        super(SkillType.UNIQUE);
    }

    @Override
    public ResourceLocation getSkillIcon() {
        return new ResourceLocation("tensuracreation", "textures/skill/unique/vessel_taker.png");
    }
}
