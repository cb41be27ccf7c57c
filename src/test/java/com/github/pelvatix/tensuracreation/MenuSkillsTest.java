/*
 * Each test opens a skill's screen with a press, picks rows and presses the button through the run
 * shorthands, then checks chat, screen and status lines. Screens print their title at 100,57 and
 * the first row at 108,96, and later rows follow 13 pixels apart, so the seventh row reads
 * 108,174. Random outcomes are retried with until, which only repeats, so each test still asserts
 * the result afterwards. Entity 1 is the default player; later spawns and joined players are
 * numbered in order.
 */
package com.github.pelvatix.tensuracreation;

import static com.github.pelvatix.tensuracreation.HostSession.in;
import static com.github.pelvatix.tensuracreation.HostSession.notIn;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.stream.Stream;

import org.junit.jupiter.api.Test;

import com.github.manasmods.manascore.api.skills.SkillAPI;
import com.github.manasmods.tensura.capability.skill.ITensuraSkillCapability;
import com.github.manasmods.tensura.capability.skill.TensuraSkillCapability;

// Food Chain, Freeloader, Initiator, Skill Collector and Skill Lord: the skills that grant skills through menus.
class MenuSkillsTest {
    // Shorthands for the skill screens (all 233x140, centred): "search <text>" types into the search box,
    // "row <n>" clicks the n-th visible skill, "gain" clicks the button that sends the request.
    static String run(HostSession s, String actions) {
        // split drops trailing empty strings, so the final newline of a text block adds no empty
        // action; trimming removes the text block's indentation.
        return s.run(Arrays.stream(actions.split("\n")).flatMap(a -> {
            a = a.trim();
            if (a.equals("gain")) return Stream.of("click 265 170");
            // Row n is clicked at y = 85 + 13n: row 1 at 98, row 2 at 111.
            if (a.startsWith("row ")) return Stream.of("click 110 " + (85 + 13 * Integer.parseInt(a.substring(4))));
            // A search first clicks the box at 120,79 to focus it, then types the rest of the
            // line.
            if (a.startsWith("search ")) return Stream.of("click 120 79", "type " + a.substring(7));
            return Stream.of(a);
        }).toArray(String[]::new));
    }

    // A wolf (#2) made a subordinate with Cursed Speech's "tame" mode.
    static final String TAME_WOLF = """
            set mp 100000
            learn tensuracreation:cursed_speech
            mode tensuracreation:cursed_speech 8
            spawn minecraft:wolf
            look 2
            press tensuracreation:cursed_speech
            """;

    // Chances: repeats the actions (up to 30 times) until the expected text is printed.
    static String until(HostSession s, String expected, String... actions) {
        // out accumulates, so the expected text may come from any round. With two action strings
        // they alternate, i % length picking the first, then the second. After 30 rounds out is
        // returned without the text, and only the caller's assertion fails.
        String out = "";
        for (int i = 0; i < 30 && !out.contains(expected); i++) out += run(s, actions[i % actions.length]);
        return out;
    }

    // --- Food Chain ---

    @Test
    void foodChainProvidesToAndReceivesFromASubordinate() {
        HostSession s = new HostSession();
        // The wolf from TAME_WOLF is entity 2. Food Chain's first mode gives it the chosen Charm,
        // tagged NoMagiculeCost, and raises Food Chain's mastery to 1.
        String out = run(s, TAME_WOLF + """
                learn tensuracreation:food_chain
                press tensuracreation:food_chain
                search charm
                row 1
                gain
                status 2
                status""");
        in(out, "[Dev] You acquired the skill [Charm].", "[screen] 100,57 Food Chain", "[Dev] Skill granted successfully: Charm",
                "skill tensura:charm mode 1 mastery 0/100 {NoMagiculeCost:1}", "food_chain mode 1 mastery 1/100");
        // Mode 2 reverses the direction: the screen lists the wolf's Charm, and the button gives
        // it to the player in slot 0, taking mastery to 2.
        out = run(s, """
                forget tensura:charm
                mode tensuracreation:food_chain 2
                press tensuracreation:food_chain
                screen
                row 1
                gain
                status""");
        in(out, "[screen] 108,96 Charm", "[Dev] Skill received successfully: Charm", "skill tensura:charm mode 1 mastery 0/100 slot 0",
                "food_chain mode 2 mastery 2/100");
    }

    @Test
    void foodChainScreenAndErrors() {
        HostSession s = new HostSession();
        String out = run(s, """
                learn tensuracreation:food_chain
                press tensuracreation:food_chain
                spawn minecraft:wolf
                look 2
                press tensuracreation:food_chain""");
        // Splitting with limit -1 keeps the trailing piece, so pieces minus one counts the
        // message. It appears once with nothing in sight and once on the untamed wolf.
        assertEquals(2, out.split("Invalid target for Food Chain skill!", -1).length - 1, out);
        // The wolf is tamed and six more skills are learned; Gravity Manipulation then shows at
        // 108,174, the seventh row, since 96 + 6 × 13 = 174.
        out = run(s, """
                set mp 100000
                learn tensuracreation:cursed_speech
                mode tensuracreation:cursed_speech 8
                press tensuracreation:cursed_speech
                learn tensura:self_regeneration
                learn tensura:magic_sense
                learn tensura:heavenly_eye
                learn tensura:ultra_instinct
                learn tensura:spatial_manipulation
                learn tensura:gravity_manipulation
                press tensuracreation:food_chain
                scroll -1
                screen""");
        in(out, "Food Chain\n[screen] 108,96 Charm\n", "Food Chain\n[screen] 108,96 Cursed Speech\n", "[screen] 108,174 Gravity Manipu");
        // (?s) lets .* cross newlines, so the pattern searches the whole output.
        assertFalse(out.matches("(?s).*108,\\d+ Food Chain.*"), out); // Food Chain itself is never offered
        // Each group of steps provokes one refusal before the next: pressing the button twice,
        // forgetting a selected skill before pressing, switching to mode 2, and finally pressing
        // after Food Chain itself is forgotten.
        out = run(s, """
                search charm
                row 1
                gain
                gain
                press tensuracreation:food_chain
                search regen
                screen
                row 1
                forget tensura:self_regeneration
                gain
                press tensuracreation:food_chain
                search magic
                row 1
                mode tensuracreation:food_chain 2
                gain
                press tensuracreation:food_chain
                row 1
                gain
                forget tensuracreation:food_chain
                gain""");
        in(out, "Skill granted successfully: Charm", "focused \"regen\"", "[Dev] Target already have this skill.", "[Dev] You cannot give this skill.",
                "[Dev] You cannot receive this skill.", "[Dev] You already have this skill.", "[Dev] You do not possess the Food Chain skill.");
    }

    @Test
    void foodChainRefusesATargetReleasedOrKilledWhileTheScreenIsOpen() {
        HostSession s = new HostSession();
        // Sneaking while pressing Cursed Speech releases the wolf with the screen still open, so
        // the button finds no valid target and grants nothing.
        String out = run(s, TAME_WOLF + """
                learn tensuracreation:food_chain
                tick 100
                press tensuracreation:food_chain
                sneak on
                press tensuracreation:cursed_speech
                sneak off
                row 1
                gain""");
        in(out, "[Dev] Invalid target for Food Chain skill!");
        notIn(out, "Skill granted successfully");
        // The wolf is tamed again, the screen opened and the wolf killed with two sword hits 20
        // ticks apart; the button must again report an invalid target and print no error line.
        out = run(s, """
                tick 100
                press tensuracreation:cursed_speech
                press tensuracreation:food_chain
                give minecraft:iron_sword
                attack 2
                tick 20
                attack 2
                tick 1
                row 1
                gain""");
        in(out, "[Dev] Invalid target for Food Chain skill!");
        notIn(out, "error:", "Skill granted successfully");
    }

    // --- Freeloader ---

    @Test
    void freeloaderScreen1ButtonLearnsTheSkillTaggedNuhUh() {
        HostSession s = new HostSession();
        String out = run(s, """
                learn tensuracreation:freeloader
                press tensuracreation:freeloader
                row 1
                gain
                status""");
        in(out, "[screen] 100,57 Freeter\n[screen] 108,96 Charm", "[Dev] You acquired the skill [Charm].", "skill tensura:charm mode 1 mastery 0/100 {NuhUh:1}");
    }

    @Test
    void freeloaderTakesBackOneBorrowedSkillPerHitAndBlacklistsItUntilRevert() {
        HostSession s = new HostSession("balancedFreeloader = true\n"); // balanced: no unique skills offered
        // Each "hurt 1" takes back one borrowed skill. Here Charm is removed and written to
        // FreeloaderBlacklist, and the reopened screen lists Flame Transformation first.
        String out = run(s, """
                learn tensuracreation:freeloader
                press tensuracreation:freeloader
                row 1
                gain
                row 2
                gain
                hurt 1
                row 1
                gain
                status
                press tensuracreation:freeloader
                search anti
                screen""");
        in(out, "skill tensura:divine_ki_release mode 1 mastery 0/100 {NuhUh:1}", "data {FreeloaderBlacklist:[\"tensura:charm\"]}",
                "Freeter\n[screen] 108,96 Flame Transfor", "focused \"anti\"");
        // Balanced mode offers no unique skills, so searching "anti" finds no Anti-Skill row.
        assertFalse(out.contains("skill tensura:charm") || out.contains("Anti-Skill"), out);
        // Mode 4 reverts: the blacklist leaves the player's data, Divine Ki Release stays after
        // another hurt, and Freeloader starts a cooldown of 3600.
        out = run(s, """
                mode tensuracreation:freeloader 4
                press tensuracreation:freeloader
                hurt 1
                status""");
        in(out, "skill tensura:divine_ki_release mode 1 mastery 0/100 {NuhUh:1}", "freeloader mode 4 mastery 1/100 cooldown 3600");
        notIn(out, "FreeloaderBlacklist");
    }

    @Test
    void freeloaderScreen2ButtonGiftsTheSkillToATamedWolf() {
        HostSession s = new HostSession();
        // Mode 2 gifts the searched Freeloader row to the tamed wolf. The wolf's name gets a
        // "[Gifted]" prefix, written with § formatting codes, and its data records the giver under
        // tensuracreation.gifted_by.
        String out = run(s, TAME_WOLF + """
                learn tensuracreation:freeloader
                mode tensuracreation:freeloader 2
                press tensuracreation:freeloader
                search freeloader
                row 1
                gain
                status 2
                status""");
        in(out, "[screen] 100,57 Pay Up", "[Dev] Skill granted successfully: Freeloader", "status of §b[Gifted] §rWolf",
                "skill tensuracreation:freeloader mode 2 mastery 0/100 {NoMagiculeCost:1}", "data {tensuracreation.gifted_by:",
                "freeloader mode 2 mastery 1/100");
    }

    @Test
    void freeloaderGiftErrors() {
        HostSession s = new HostSession();
        // The steps hit each refusal in turn: nothing in sight, an untamed wolf, a wolf that
        // already got Charm through Food Chain, a skill the player no longer owns, a second gift
        // to the same wolf, a pig, and a player who is not tamed.
        String out = run(s, """
                set mp 100000
                learn tensuracreation:food_chain
                learn tensuracreation:cursed_speech
                learn tensuracreation:freeloader
                mode tensuracreation:cursed_speech 8
                mode tensuracreation:freeloader 2
                press tensuracreation:freeloader
                search charm
                row 1
                gain
                spawn minecraft:wolf
                look 2
                gain
                press tensuracreation:cursed_speech
                press tensuracreation:food_chain
                search charm
                row 1
                gain
                press tensuracreation:freeloader
                search charm
                row 1
                gain
                forget tensura:charm
                gain
                press tensuracreation:freeloader
                search cursed
                row 1
                gain
                gain
                spawn minecraft:pig
                gain
                player Bob
                player Dev
                gain""");
        in(out, "No valid target in sight.\n", "Target entity is not tamed by you.\n", "Skill granted successfully: Charm",
                "Target already has this skill.\n", "You don't have the skill to gift.\n", "Skill granted successfully: Cursed Speech",
                "Target has already been gifted.\n", "Target is not a valid tamed entity or player.\n", "Target player is not your tamed player.\n");
    }

    @Test
    void masteredFreeloaderMakesGiftedEntitiesPermanentSubordinates() {
        HostSession s = new HostSession();
        String out = run(s, """
                learn tensuracreation:freeloader
                mode tensuracreation:freeloader 3
                press tensuracreation:freeloader""");
        in(out, "[Dev] You need to master the skill to use this mode!");
        // Mastery comes from gifts: +1 and +14 with Skill Lord, Avenger, Skill Collector and Taker; each gifted wolf is then slain.
        run(s, TAME_WOLF + """
                learn tensuracreation:skill_lord
                learn tensuracreation:avenger
                learn tensuracreation:skill_collector
                learn tensuracreation:taker
                learn tensuracreation:physically_unmatched
                learn tensuracreation:food_chain
                give tensuracreation:inverted_spear_of_heaven
                mode tensuracreation:freeloader 2""");
        // Each round after the first spawns the next wolf, numbered as the loop variable, waits
        // 100 ticks and tames it; every round gifts Freeloader and kills the wolf with the spear.
        // Seven gifts × 15 mastery give 105, past the maximum of 100.
        for (int wolf = 2; wolf <= 8; wolf++) {
            run(s, (wolf > 2 ? "spawn minecraft:wolf\nlook " + wolf + "\ntick 100\npress tensuracreation:cursed_speech\n" : "") + """
                    press tensuracreation:freeloader
                    search freeloader
                    row 1
                    gain
                    attack""" + " " + wolf);
        }
        // Wolf 9 is gifted, then released by sneaking while pressing Cursed Speech, so Food Chain
        // finds no target. The mastered mode 3 then makes it a permanent subordinate again, and
        // Food Chain's screen opens.
        out = run(s, """
                spawn minecraft:wolf
                look 9
                tick 100
                press tensuracreation:cursed_speech
                press tensuracreation:freeloader
                search freeloader
                row 1
                gain
                close
                sneak
                tick 100
                press tensuracreation:cursed_speech
                sneak off
                press tensuracreation:food_chain
                mode tensuracreation:freeloader 3
                press tensuracreation:freeloader
                press tensuracreation:food_chain
                status""");
        in(out, "Invalid target for Food Chain skill!", "[Dev] All gifted entities within 100 blocks are now your permanent subordinates.",
                "[screen] 100,57 Food Chain", "freeloader mode 3 mastery 100/100 cooldown 10");
    }

    // --- Initiator ---

    @Test
    void betterSkillCreatorScreenButtonCreatesATemporarySkill() {
        HostSession s = new HostSession();
        String out = run(s, """
                learn tensuracreation:initiator
                mode tensuracreation:initiator 2
                press tensuracreation:initiator
                row 1
                gain
                status""");
        // A creation lasts 600 seconds, starts a 600-second cooldown, adds 10 mastery and records
        // the skill under created_skill.
        in(out, "[screen] 100,57 Initiator\n[screen] 108,96 Charm", "[Dev] You temporarily acquired the skill [Charm].", "[screen] closed",
                "skill tensura:charm mode 1 mastery 0/100 temporary 600 slot 0 {CreatorSkill:1}",
                "initiator mode 2 mastery 10/100 cooldown 600 {created_skill:\"tensura:charm\"}");
    }

    @Test
    void balancedBetterSkillCreatorScreenButtonCreatesATemporarySkill() {
        HostSession s = new HostSession("balancedInitiator = true\n");
        String out = run(s, """
                learn tensuracreation:initiator
                mode tensuracreation:initiator 3
                mode tensuracreation:initiator 2
                press tensuracreation:initiator
                row 1
                gain
                status""");
        // Balanced Initiator has no mode 3, so that step prints an error, and mode 2 lists
        // Anti-Skill first.
        in(out, "error: no mode 3", "[screen] 108,96 Anti-Skill", "[Dev] You temporarily acquired the skill [Anti-Skill].",
                "skill tensura:anti_skill mode 1 mastery 0/100 temporary 600 slot 0 {CreatorSkill:1}", "initiator mode 2 mastery 10/100 cooldown 600");
    }

    @Test
    void initiatorAnalyticalAppraisal() {
        HostSession s = new HostSession();
        // The capability is read directly because the analysis level and distance are not printed.
        ITensuraSkillCapability cap = TensuraSkillCapability.getFrom(s.host.player()).resolve().get();
        String out = run(s, "learn tensuracreation:initiator\npress tensuracreation:initiator");
        assertEquals(1, cap.getAnalysisLevel());
        assertEquals(5, cap.getAnalysisDistance());
        // A second press turns analysis off again, leaving level 0.
        out += run(s, "press tensuracreation:initiator");
        assertEquals(0, cap.getAnalysisLevel());
        // Presses while sneaking cycle what is analysed: entities, then blocks, then both.
        out += run(s, """
                sneak
                press tensuracreation:initiator
                press tensuracreation:initiator
                press tensuracreation:initiator""");
        in(out, "[sound] minecraft:entity.player.levelup", "[Dev actionbar] Analyzing: entities\n", "[Dev actionbar] Analyzing: blocks\n",
                "[Dev actionbar] Analyzing: entities and blocks\n");
    }

    @Test
    void initiatorCreatorModesOfferTheirConfigListMinusOwnedAndUnknownSkills() {
        // Modes 2 to 5 read intrinsicSkills, commonSkills, extraSkills and uniqueSkills.
        // tensura:nope is unknown and Magic Sense is owned, so both are dropped, and each screen
        // shows exactly one row before its edit box.
        HostSession s = new HostSession("""
                intrinsicSkills = ["tensura:nope", "tensura:charm"]
                commonSkills = ["tensura:self_regeneration", "tensura:magic_sense"]
                extraSkills = ["tensura:heavenly_eye"]
                uniqueSkills = ["tensura:creator"]
                """);
        String out = run(s, """
                learn tensura:magic_sense
                learn tensuracreation:initiator
                mode tensuracreation:initiator 2
                press tensuracreation:initiator
                mode tensuracreation:initiator 3
                press tensuracreation:initiator
                mode tensuracreation:initiator 4
                press tensuracreation:initiator
                mode tensuracreation:initiator 5
                press tensuracreation:initiator""");
        in(out, "Initiator\n[screen] 108,96 Charm\n[screen] editbox", "Initiator\n[screen] 108,96 Self-Regenerat...\n[screen] editbox",
                "Initiator\n[screen] 108,96 Heavenly Eye\n[screen] editbox", "Initiator\n[screen] 108,96 Creator\n[screen] editbox");
    }

    @Test
    void initiatorCreatedSkillFadesAfter600Seconds() {
        HostSession s = new HostSession();
        // 600 seconds are 12000 ticks: after 11980 ticks 1 second is left, and 20 more ticks end
        // it.
        String out = run(s, """
                learn tensuracreation:initiator
                mode tensuracreation:initiator 2
                press tensuracreation:initiator
                row 1
                gain
                mode tensuracreation:initiator 1
                sneak
                press tensuracreation:initiator
                sneak off
                tick 11980
                status""");
        in(out, "[Dev actionbar] Analyzing: entities", "skill tensura:charm mode 1 mastery 0/100 temporary 1 slot 0");
        in(run(s, "tick 20"), "[Dev] The temporary skill [Charm] has faded.");
    }

    @Test
    void balancedInitiatorOffersItsLastCreationAgainOnlyOnceMastered() {
        HostSession s = new HostSession("balancedInitiator = true\n");
        String out = run(s, """
                learn tensuracreation:skill_lord
                learn tensuracreation:avenger
                learn tensuracreation:skill_collector
                learn tensuracreation:taker
                learn tensuracreation:initiator
                mode tensuracreation:initiator 2""");
        // Each creation gives 10 + 14 mastery (Skill Lord, Avenger, Skill Collector, Taker): mastered after the fifth.
        for (int i = 0; i < 5; i++) out += run(s, "press tensuracreation:initiator\nrow 1\ngain\ntick 12000");
        // Each of the five creations before this is followed by 12000 ticks, so its cooldown and
        // temporary skill both run out. At 24 mastery each, four creations give 96 and the fifth
        // caps at 100, which is why the sixth creation comes at full mastery.
        out += run(s, "press tensuracreation:initiator\nrow 1\ngain\nstatus");
        in(out, "Initiator\n[screen] 108,96 Self-Regenerat", "skill tensura:anti_skill mode 1 mastery 100/100 temporary 600",
                "initiator mode 2 mastery 100/100 cooldown 600");
        // Four of the screens start with Anti-Skill; the check above also needs one that starts
        // with Self-Regeneration.
        assertEquals(4, out.split("Initiator\n\\[screen] 108,96 Anti-Skill", -1).length - 1, out);
    }

    // --- Skill Collector ---

    @Test
    void skillCollectorScreenButtonLearnsTheSkill() {
        HostSession s = new HostSession();
        // Searching "ultra" puts Ultraspeed Regeneration on row 1. After Skill Collector is
        // forgotten, row 2 is pressed, and Ultra Instinct must not be granted.
        String out = run(s, """
                learn tensuracreation:skill_collector
                mode tensuracreation:skill_collector 3
                press tensuracreation:skill_collector
                search ultra
                row 1
                gain
                status
                forget tensuracreation:skill_collector
                row 2
                gain""");
        in(out, "[screen] 100,57 Skill Collector", "[Dev] You acquired the skill [Ultraspeed Regeneration].",
                "skill tensura:ultraspeed_regeneration mode 1 mastery 0/100\n");
        notIn(out, "[Ultra Instinct]");
    }

    @Test
    void skillCollectorCopiesThenStealsFromTheTarget() {
        HostSession s = new HostSession();
        // Entity 2 is the second player, who owns Freeloader. Copying succeeds only by chance, so
        // until repeats the press with 100 ticks between tries.
        run(s, "learn tensuracreation:skill_collector\nplayer Bob\nlearn tensuracreation:freeloader\nplayer Dev\nlook 2");
        String out = until(s, "[Dev] You acquired the skill [Freeloader].", "press tensuracreation:skill_collector\ntick 100");
        out += run(s, "status\ntick 100\npress tensuracreation:skill_collector\nplayer Bob\nlearn tensura:charm\nplayer Dev\nmode tensuracreation:skill_collector 2");
        // Once copied there is nothing new to take; each use gave mastery, reaching 4, and the
        // cooldown reads 5.
        in(out, "[Dev] No new skills to copy from this target!", "skill tensuracreation:freeloader mode 1 mastery 0/100\n",
                "skill_collector mode 1 mastery 4/100 cooldown 5");
        out = until(s, "[Dev] You acquired the skill [Charm].", "press tensuracreation:skill_collector\ntick 100");
        // After the steal, status 2 must no longer list Charm for the target.
        out += run(s, "tick 100\npress tensuracreation:skill_collector\nstatus 2");
        in(out, "[Dev] No new skills to steal from this target!");
        notIn(out, "skill tensura:charm");
    }

    @Test
    void skillCollectorRandomizeGivesOneUnownedSkill() {
        HostSession s = new HostSession();
        String out = run(s, """
                learn tensuracreation:skill_collector
                mode tensuracreation:skill_collector 4
                press tensuracreation:skill_collector
                status""");
        // Mode 4 grants one random skill tagged NoMagiculeCost, adds 4 mastery, starts a cooldown
        // of 1200 and marks SkillObtained in the player's data.
        in(out, "[Dev] You acquired the skill [", "{NoMagiculeCost:1}", "skill_collector mode 4 mastery 4/100 cooldown 1200", "data {SkillObtained:1}");
    }

    @Test
    void skillCollectorCopiesTheSkillThatHurtsItWhileToggledOn() {
        HostSession s = new HostSession("motivationUnique = false\nskillCollectorUnique = false\n");
        // Bob's Motivation "ultra acceleration" dashes through Dev (from Dev's spot, then back from 15 blocks away).
        // Bob also owns Skill Collector and toggles it on and off: Dev's stays on.
        String out = run(s, """
                learn tensuracreation:skill_collector
                slot tensuracreation:skill_collector 0
                player Bob
                set mp 100000
                learn tensuracreation:motivation
                mode tensuracreation:motivation 3
                press tensuracreation:motivation
                player Dev
                toggle tensuracreation:skill_collector
                player Bob
                learn tensuracreation:skill_collector
                toggle tensuracreation:skill_collector
                toggle tensuracreation:skill_collector
                player Dev
                status""");
        // The dash takes 4.5 of 20 health. The default player's Skill Collector stays toggled
        // although the other player toggles theirs twice.
        in(out, "health 15.5/20.0", "skill_collector mode 1 mastery 0/100 toggled slot 0");
        // The two action strings alternate, 40 ticks apart: the second player looks at entity 1
        // and dashes, then dashes back. The copied Motivation lands in slot 1, beside Skill
        // Collector in slot 0, which then shows a cooldown of 1800.
        out = until(s, "[Dev] You acquired the skill [Motivation].", "tick 40\nplayer Bob\nlook 1\npress tensuracreation:motivation\nplayer Dev",
                "tick 40\nplayer Bob\npress tensuracreation:motivation\nplayer Dev");
        in(out + run(s, "status"), "skill tensuracreation:motivation mode 1 mastery 0/100 slot 1", "cooldown 1800 toggled slot 0");
    }

    @Test
    void skillCollectorBalancedSkipsUniqueSkillsAndStealingNeedsTheGameRule() {
        HostSession s = new HostSession("balancedSkillCollector = true\n");
        // Balanced mode copies nothing from the second player's Freeloader and lists no Anti-Skill
        // row; mode 2 is then selected for Charm.
        String out = run(s, """
                /gamerule skillSteal false
                learn tensuracreation:skill_collector
                player Bob
                learn tensuracreation:freeloader
                player Dev
                look 2
                press tensuracreation:skill_collector
                mode tensuracreation:skill_collector 3
                press tensuracreation:skill_collector
                search anti
                screen
                player Bob
                learn tensura:charm
                player Dev
                mode tensuracreation:skill_collector 2""");
        in(out, "[Dev] No new skills to copy from this target!", "focused \"anti\"");
        notIn(out, "Anti-Skill");
        out = until(s, "[Dev] You acquired the skill [Charm].", "press tensuracreation:skill_collector\ntick 200");
        // status 2 still lists Charm for the target: with skillSteal false the skill is copied,
        // not taken.
        in(out + run(s, "status 2"), "[Dev] You acquired the skill [Charm].", "skill tensura:charm mode 1");
    }

    // --- Skill Lord ---

    @Test
    void skillLordClaimReplacesCollectorAndTakerAndItsCreationMenuGrantsSkills() {
        HostSession s = new HostSession();
        // Learning Skill Lord removes Skill Collector and Taker. Its screen, titled Skill
        // Collector, has no Taker row, and the second player cannot learn Skill Lord while it is
        // owned.
        String out = run(s, """
                learn tensuracreation:skill_collector
                learn tensuracreation:taker
                learn tensuracreation:skill_lord
                press tensuracreation:skill_lord
                search taker
                screen
                press tensuracreation:skill_lord
                search regen
                row 1
                gain
                status
                player Bob
                learn tensuracreation:skill_lord
                status""");
        in(out, "[screen] 100,57 Skill Collector", "focused \"taker\"", "[Dev] You acquired the skill [Self-Regeneration].",
                "skill tensura:self_regeneration mode 1", "[Bob] This unique skill is already owned!");
        assertFalse(out.contains("108,96 Taker") || out.contains("skill tensuracreation:skill_collector") || out.contains("taker mode"), out);
        // The default player's status lists Skill Lord once, and the second player's status not at
        // all.
        assertEquals(1, out.split("skill tensuracreation:skill_lord", -1).length - 1, out);
    }

    @Test
    void skillLordAnalystGazeLearnsASkillOfTheEntityLookedAtForTwoThirdsOfItsEp() {
        HostSession s = new HostSession();
        // The wolf gets Charm through Food Chain; Dev then forgets it.
        String out = run(s, TAME_WOLF + """
                learn tensuracreation:food_chain
                learn tensuracreation:skill_lord
                press tensuracreation:food_chain
                search charm
                row 1
                gain
                close
                forget tensura:charm
                mode tensuracreation:skill_lord 2
                set mp 10
                hold tensuracreation:skill_lord 25
                status""");
        // With only 10 MP, holding the gaze for 25 ticks does not learn the wolf's Charm.
        notIn(out, "skill tensura:charm");
        out = run(s, "set mp 100000\nhold tensuracreation:skill_lord 25\nstatus");
        // MP falls by 666.667, two thirds of 1000, in both the current and the maximum value.
        in(out, "[Dev] You have acquired the skill: Charm", "MP 99333.333/99333.333", "skill tensura:charm mode 1 mastery 0/100 {NoMagiculeCost:1}");
    }

    @Test
    void skillLordLearnsFromThoseAroundWhileToggledAndFromThoseItKills() {
        HostSession s = new HostSession();
        // Two more players learn Charm; 50 ticks without the toggle copy nothing.
        String out = run(s, """
                /gamemode creative
                learn tensuracreation:skill_lord
                learn tensuracreation:physically_unmatched
                player Bob
                learn tensura:charm
                player Carl
                learn tensura:charm
                player Dev
                tick 50""");
        notIn(out, "acquired");
        // The passive copy comes every 200 ticks
        notIn(run(s, "toggle tensuracreation:skill_lord\ntick 100"), "acquired");
        // The 50 ticks before the toggle, 100 after it and these 50 add up to 200. Charm is
        // learned once, although two players hold it.
        out = run(s, "tick 50");
        // Bob and Carl both have Charm: it is learned once
        assertEquals(1, out.split("You have acquired the skill: Charm", -1).length - 1, out);
        // Killing the second player with the spear, which Physically Unmatched allows, teaches
        // both of its other skills, each tagged NoMagiculeCost.
        out = run(s, """
                player Bob
                learn tensura:magic_sense
                learn tensura:heavenly_eye
                player Dev
                give tensuracreation:inverted_spear_of_heaven
                attack 2
                status""");
        in(out, "[Dev] You have acquired the skill: Magic Sense", "[Dev] You have acquired the skill: Heavenly Eye", "Bob was slain by Dev",
                "skill tensura:heavenly_eye mode 1 mastery 0/100 {NoMagiculeCost:1}");
    }

    @Test
    void skillLordTrueGamblingAndNothingLeftToGive() {
        HostSession s = new HostSession();
        // the Lesser Fire dragon spends 1000 of the 5000 magicule
        run(s, "set mp 5000\nlearn tensuracreation:dragon_summoner\npress tensuracreation:dragon_summoner\nlearn tensuracreation:skill_lord\nmode tensuracreation:skill_lord 3");
        // the ULTIMATE roll (1 %) finds nothing and costs no cooldown: rolled again
        String out = until(s, "[Dev] You have acquired the skill: ", "press tensuracreation:skill_lord\nstatus");
        // +1 and Skill Lord's +5; +3 more when the roll gave Avenger, Taker or Skill Collector (SkillUtilsMixin)
        in(out, "data {SkillObtained:1}");
        // 1 + 5 gives mastery 6; the extra 3 gives 9.
        assertTrue(out.matches("(?s).*skill_lord mode 3 mastery (6|9)/100 cooldown 600.*"), out);
        // a skill won for free refills no magicule
        in(run(s, "status"), "MP 4000/"); // Taker, if won, raises the maximum
        // With every registered skill owned, neither Skill Lord nor Skill Collector has anything left to give.
        StringBuilder all = new StringBuilder();
        for (var id : SkillAPI.getSkillRegistry().getKeys()) all.append("learn ").append(id).append('\n');
        // 12000 ticks clear Skill Lord's 600-second cooldown before every registered key is
        // learned.
        run(s, "tick 12000\n" + all + "learn tensuracreation:skill_collector\nmode tensuracreation:skill_collector 4");
        out = run(s, "press tensuracreation:skill_lord\npress tensuracreation:skill_collector\nforget tensura:charm");
        // Both Skill Lord and Skill Collector's mode 4 report that nothing is left.
        assertEquals(2, out.split("You already have every available Skill!", -1).length - 1, out);
        // Charm is INTRINSIC: a roll of another type finds nothing left (no cooldown), so it is rolled again
        until(s, "[Dev] You have acquired the skill: Charm", "press tensuracreation:skill_lord");
        // until's result is not asserted, so this status checks that Charm came back.
        in(run(s, "status"), "skill tensura:charm ");
    }
}
