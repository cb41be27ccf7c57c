/*
 * Builds the mod's Forge config: one further boolean, per-skill flags limiting some skills to
 * their first owner, per-skill balanced flags, and four lists of skill ids grouped by type. Each
 * define registers with the shared BUILDER, and SPEC is built from it last. isConfigured searches
 * the lists for a skill id and counts the unique list only on request. RequestSkillLearnPacket
 * passes the negation of a balanced flag as that request.
 */
package com.github.pelvatix.tensuracreation.config;

import java.util.List;
import java.util.stream.Stream;

import net.minecraftforge.common.ForgeConfigSpec;

public class Config {
    /**
     * Shared by every define below and consumed by build() at SPEC.
     */
    private static final ForgeConfigSpec.Builder BUILDER = new ForgeConfigSpec.Builder();

    public static final ForgeConfigSpec.BooleanValue PHYSICALLY_UNMATCHED_MP = BUILDER.define("physicallyUnmatchedMP", false);

    // Only the first player to obtain these skills may own them
    public static final ForgeConfigSpec.BooleanValue AVENGER_UNIQUE = BUILDER.define("avengerUnique", true);
    public static final ForgeConfigSpec.BooleanValue INITIATOR_UNIQUE = BUILDER.define("initiatorUnique", true);
    public static final ForgeConfigSpec.BooleanValue JACKPOT_UNIQUE = BUILDER.define("jackpotUnique", true);
    public static final ForgeConfigSpec.BooleanValue MOTIVATION_UNIQUE = BUILDER.define("motivationUnique", true);
    public static final ForgeConfigSpec.BooleanValue SKILL_COLLECTOR_UNIQUE = BUILDER.define("skillCollectorUnique", true);
    public static final ForgeConfigSpec.BooleanValue TAKER_UNIQUE = BUILDER.define("takerUnique", true);

    /**
     * When the Freeloader or Skill Collector flag here is true, RequestSkillLearnPacket calls
     * isConfigured without the unique list, so that skill stops offering unique skills; all eight
     * flags default to false.
     */
    public static final ForgeConfigSpec.BooleanValue BALANCED_ACCELERATOR = BUILDER.define("balancedAccelerator", false);
    public static final ForgeConfigSpec.BooleanValue BALANCED_AVENGER = BUILDER.define("balancedAvenger", false);
    public static final ForgeConfigSpec.BooleanValue BALANCED_BABY_FACE = BUILDER.define("balancedBabyFace", false);
    public static final ForgeConfigSpec.BooleanValue BALANCED_CURSED_SPEECH = BUILDER.define("balancedCursedSpeech", false);
    public static final ForgeConfigSpec.BooleanValue BALANCED_FREELOADER = BUILDER.define("balancedFreeloader", false);
    public static final ForgeConfigSpec.BooleanValue BALANCED_INITIATOR = BUILDER.define("balancedInitiator", false);
    public static final ForgeConfigSpec.BooleanValue BALANCED_SKILL_COLLECTOR = BUILDER.define("balancedSkillCollector", false);
    public static final ForgeConfigSpec.BooleanValue BALANCED_TAKER = BUILDER.define("balancedTaker", false);

    // The skills that Initiator, Skill Collector and Freeloader offer, by type
    public static final ForgeConfigSpec.ConfigValue<List<? extends String>> INTRINSIC = BUILDER.defineList("intrinsicSkills", List.of(
            "tensura:charm",
            "tensura:divine_ki_release",
            "tensura:flame_transform",
            "tensura:wind_transform",
            "tensuracreation:daemon_trigger",
            "tensuracreation:transform"
    ), o -> o instanceof String);
    /**
     * Each list's validator accepts only String elements, and isConfigured compares entries as
     * whole namespace:path text.
     */
    public static final ForgeConfigSpec.ConfigValue<List<? extends String>> COMMON = BUILDER.defineList("commonSkills", List.of(
            "tensura:self_regeneration",
            "tensuracreation:saturated"
    ), o -> o instanceof String);
    public static final ForgeConfigSpec.ConfigValue<List<? extends String>> EXTRA = BUILDER.defineList("extraSkills", List.of(
            "tensura:ultraspeed_regeneration",
            "tensura:ultra_instinct",
            "tensura:magic_jamming",
            "tensura:heavenly_eye",
            "tensura:spatial_manipulation",
            "tensura:gravity_manipulation",
            "tensura:magic_sense",
            "tensuracreation:dr_faust"
    ), o -> o instanceof String);
    /**
     * Searched only when isConfigured is called with withUnique true.
     */
    public static final ForgeConfigSpec.ConfigValue<List<? extends String>> UNIQUE = BUILDER.defineList("uniqueSkills", List.of(
            "tensura:anti_skill",
            "tensura:creator",
            "tensuracreation:accelerator",
            "tensuracreation:avenger",
            "tensuracreation:baby_face",
            "tensuracreation:cursed_speech",
            "tensuracreation:cycler",
            "tensuracreation:daemon_trigger_scorch",
            "tensuracreation:daemon_trigger_storm",
            "tensuracreation:dragon_summoner",
            "tensuracreation:food_chain",
            "tensuracreation:freeloader",
            "tensuracreation:gold_ruler",
            "tensuracreation:initiator",
            "tensuracreation:jackpot",
            "tensuracreation:motivation",
            "tensuracreation:physically_unmatched",
            "tensuracreation:remote_bomb",
            "tensuracreation:sakai",
            "tensuracreation:skill_collector",
            "tensuracreation:taker",
            "tensuracreation:vessel_taker"
    ), o -> o instanceof String);

    /**
     * Must stay after every define: static fields initialise top to bottom, and build() takes what
     * BUILDER holds at that moment.
     */
    public static final ForgeConfigSpec SPEC = BUILDER.build();

    // Whether the skill id is in the intrinsic, common or extra skill list, or in the unique one if asked
    public static boolean isConfigured(String skillId, boolean withUnique) {
        // limit keeps stream order, so 3 drops only UNIQUE: "tensuracreation:taker" gives false
        // without the unique list and true with it, while "tensura:charm" is found in INTRINSIC
        // either way; the namespace must match too.
        return Stream.of(INTRINSIC, COMMON, EXTRA, UNIQUE).limit(withUnique ? 4 : 3).anyMatch(list -> list.get().contains(skillId));
    }
}
