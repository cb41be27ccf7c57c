// Stand-in for Tensura's Skill: a Tensura skill of one of the six skill types.
package com.github.manasmods.tensura.ability.skill;

import com.github.manasmods.tensura.ability.TensuraSkill;

import net.minecraft.ChatFormatting;

public class Skill extends TensuraSkill {
    private final SkillType type;

    public Skill(SkillType type) {
        this(type, 0);
    }

    public Skill(SkillType type, double obtainingEpCost) {
        super(obtainingEpCost);
        this.type = type;
    }

    public SkillType getType() {
        return type;
    }

    public enum SkillType {
        COMMON(ChatFormatting.GRAY),
        EXTRA(ChatFormatting.GREEN),
        INTRINSIC(ChatFormatting.AQUA),
        RESISTANCE(ChatFormatting.DARK_GREEN),
        UNIQUE(ChatFormatting.GOLD),
        ULTIMATE(ChatFormatting.DARK_PURPLE);

        private final ChatFormatting chatFormatting;

        SkillType(ChatFormatting chatFormatting) {
            this.chatFormatting = chatFormatting;
        }

        public ChatFormatting getChatFormatting() {
            return chatFormatting;
        }
    }
}
