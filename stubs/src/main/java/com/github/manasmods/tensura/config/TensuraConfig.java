// Stand-in for Tensura's common config (tensura-reincarnated/common.toml): possession caps and the creator's skill list.
package com.github.manasmods.tensura.config;

import java.util.List;

import net.minecraftforge.common.ForgeConfigSpec;

public class TensuraConfig {
    public static final ForgeConfigSpec SPEC;
    public static final TensuraConfig INSTANCE;

    static {
        ForgeConfigSpec.Builder builder = new ForgeConfigSpec.Builder();
        INSTANCE = new TensuraConfig(builder);
        SPEC = builder.build();
    }

    /**
     * Only the two sections used here exist in this stub; Tensura's common config has many more.
     */
    public final RacesConfig racesConfig;
    public final SkillsConfig skillsConfig;

    private TensuraConfig(ForgeConfigSpec.Builder builder) {
        racesConfig = new RacesConfig(builder);
        skillsConfig = new SkillsConfig(builder);
    }

    public static class RacesConfig {
        public final ForgeConfigSpec.DoubleValue maxAttackPossession;
        public final ForgeConfigSpec.DoubleValue maxHeathPossession;

        RacesConfig(ForgeConfigSpec.Builder builder) {
            builder.push("races");
            maxAttackPossession = builder.comment("Highest attack damage a possession can copy").defineInRange("maxAttackPossession", 100.0, 0.0, 1000000.0);
            maxHeathPossession = builder.comment("Highest max health a possession can copy").defineInRange("maxHeathPossession", 1000.0, 0.0, 1000000.0);
            builder.pop();
        }
    }

    public static class SkillsConfig {
        public final ForgeConfigSpec.ConfigValue<List<? extends String>> skillCreatorSkills;

        SkillsConfig(ForgeConfigSpec.Builder builder) {
            builder.push("skills");
            skillCreatorSkills = builder.comment("Skills the Creator can create").defineList("skillCreatorSkills",
                    List.of("tensura:anti_skill", "tensura:self_regeneration", "tensura:magic_sense", "tensura:heavenly_eye",
                            "tensura:ultra_instinct", "tensura:spatial_manipulation"), o -> o instanceof String);
            builder.pop();
        }
    }
}
