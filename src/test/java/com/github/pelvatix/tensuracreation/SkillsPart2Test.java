package com.github.pelvatix.tensuracreation;

import static com.github.pelvatix.tensuracreation.HostSession.in;
import static com.github.pelvatix.tensuracreation.HostSession.master;
import static com.github.pelvatix.tensuracreation.HostSession.notIn;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.jupiter.api.Test;

// Skills, part 2: Jackpot (with the Dr Faust item and skill), Motivation, Physically Unmatched, Remote Bomb, Sakai,
// Saturated and Taker, used through the console host.
class SkillsPart2Test {
    private static final String J = "tensuracreation:jackpot", DF = "tensuracreation:dr_faust", M = "tensuracreation:motivation",
            PU = "tensuracreation:physically_unmatched", RB = "tensuracreation:remote_bomb", SK = "tensuracreation:sakai",
            SAT = "tensuracreation:saturated", T = "tensuracreation:taker", DODGE = "[sound] minecraft:entity.player.attack.weak";

    private static String[] times(int n, String... actions) {
        List<String> all = new ArrayList<>();
        for (int i = 0; i < n; i++) Collections.addAll(all, actions);
        return all.toArray(new String[0]);
    }

    private static int count(String out, String part) {
        return out.split(java.util.regex.Pattern.quote(part), -1).length - 1;
    }

    // --- Jackpot ---
    @Test
    void jackpotDodgesAQuarterOfDirectHitsAndArrowsOnlyWhileSlotted() {
        HostSession s = new HostSession();
        String out = s.run("learn " + J, "spawn minecraft:zombie", "mode " + J + " 2", "hurt 1 2", "hurt 1 2", "status");
        notIn(out, DODGE);
        in(out, "health 18.0/20.0");
        notIn(s.run(times(4, "hurt 1 2")), DODGE);
        out = s.run("slot " + J + " 0", "hurt 1", "hurt 1"); // no attacker: never dodged
        out += s.run(times(8, "hurt 1 2"));
        in(s.run("status"), "health " + (18 - 4 - 2 - (8 - count(out, DODGE))) + ".0/20.0");

        s = new HostSession();
        s.run("learn " + J, "slot " + J + " 0", "mode " + J + " 2");
        // Bob (#2, standing where Dev stands) shoots at Dev
        out = s.run(times(3, "player Bob", "look 1", "spawn minecraft:arrow", "player Dev", "tick 1"));
        in(s.run("status"), "health " + (20 - 6 * (3 - count(out, DODGE))) + ".0/20.0");
    }

    @Test
    void jackpotRoyalGuardCountersHitsAndArrowsOnceOffCooldown() {
        HostSession s = new HostSession();
        String out = s.run("learn " + J, "spawn minecraft:zombie", "hold " + J + " 2", "status");
        in(out, "movement_speed=0 ", "attack_damage=0 ", "attack_speed=0 ", "armor=0 ", "reach_distance=0 ", "swim_speed=0 ", "(may not build)");
        out = s.run("hurt 2 2", "status", "status 2");
        in(out, "[sound] minecraft:item.trident.thunder", "health 20.0/20.0", "mode 1 mastery 0/100 cooldown 5", "movement_speed=0.100",
                "status of Zombie (minecraft:zombie) @ 0.5 0.0 3.5\n  health 15.1/20.0");
        out = s.run("release " + J, "hold " + J + " 2", "status");
        in(out, "movement_speed=0.100"); // on cooldown: no guard
        notIn(out, "(may not build)"); // let go: building again

        s = new HostSession();
        s.run("learn " + J, "hold " + J + " 2");
        out = s.run("player Bob", "look 1", "spawn minecraft:arrow", "player Dev", "hold " + J + " 1", "status", "status 3");
        in(out, "[sound] minecraft:item.trident.thunder", "health 20.0/20.0", "cooldown 5");
        notIn(out, "Arrow (minecraft:arrow) @ 0.5 0.5 0.5", "(dead)"); // sent back up, still flying

        s = new HostSession(); // a Tensura source that ignores barriers (Bob's Baby Face soul consume) is not countered
        s.run("learn " + J, "hold " + J + " 2");
        out = s.run("player Bob", "learn tensuracreation:baby_face", "set ep 1000", "mode tensuracreation:baby_face 4", "press tensuracreation:baby_face",
                "player Dev", "status", "status 2");
        in(out, "Dev's soul was consumed by Bob", "Dev (minecraft:player) @ 0.5 0.0 0.5 (dead)", "health 20.0/20.0");
        notIn(out, "trident.thunder");
    }

    @Test
    void jackpotRoyalGuardOfTwoHoldersCountersOnceEach() {
        HostSession s = new HostSession("jackpotUnique = false\n");
        s.run("learn " + J, "player Bob", "learn " + J, "hold " + J + " 2", "player Dev", "hold " + J + " 2");
        String out = s.run("hurt 2 2", "status", "status 2");
        assertTrue(count(out, "[sound] minecraft:item.trident.thunder") == 2, out);
        in(out, "Dev (minecraft:player) @ 0.5 0.0 0.5\n  health 7.5/20.0", "Bob (minecraft:player) @ 0.5 0.0 0.5\n  health 20.0/20.0");
    }

    @Test
    void jackpotTricksterTeleportsAlongTheLook() {
        HostSession s = new HostSession();
        String out = s.run("learn " + J, "spawn minecraft:zombie", "look 2", "mode " + J + " 2", "press " + J, "status");
        in(out, "[sound] minecraft:entity.enderman.teleport", "status of Dev (minecraft:player) @ 0.5 0.1 8.8", "mode 2 mastery 1/100 cooldown 5");
    }

    @Test
    void jackpotRebellionAndIvoryAreComingSoonAndMode5SummonsDrFaust() {
        HostSession s = new HostSession();
        String out = s.run("learn " + J, "mode " + J + " 3", "press " + J, "mode " + J + " 4", "press " + J, "mode " + J + " 5", "press " + J, "status");
        assertTrue(count(out, "[Dev] Jackpot: this mode is coming soon!") == 2, out);
        in(out, "equipment mainhand 1 tensuracreation:dr_faust");
    }

    @Test
    void jackpotToggleAcceleratesAndEarnsMasteryEveryTenthPeriodicTick() {
        HostSession s = new HostSession();
        in(s.run("learn " + J, "toggle " + J, "status"), "movement_speed=0.110", "attack_speed=4.200", "toggled");
        in(s.run("tick 1000", "status"), "mastery 1/100 toggled {activatedTimes:10}");
        in(s.run("tick 100", "status"), "mastery 2/100 toggled {activatedTimes:11}");
        in(s.run("toggle " + J, "status"), "movement_speed=0.100", "attack_speed=4 ");
        master(s, J);
        in(s.run("toggle " + J, "status"), "movement_speed=0.120", "attack_speed=4.400");
    }

    @Test
    void jackpotAmplifiesSlottedMeleeAndArrowsByHalf() {
        HostSession s = new HostSession();
        in(s.run("learn " + J, "spawn minecraft:zombie", "look 2", "attack 2", "status 2"), "health 19.1/20.0");
        in(s.run("slot " + J + " 0", "attack 2", "status 2"), "health 17.6/20.0");
        in(s.run("spawn minecraft:arrow", "tick 3", "status 2"), "health 8.8/20.0");
    }

    @Test
    void drFaustHelmetFromJackpotGrantsTheEmeraldShot() {
        HostSession s = new HostSession();
        s.run("learn " + J, "mode " + J + " 5", "press " + J, "give " + DF + " head");
        in(s.run("tick 1", "status"), "You gained Dr Faust temporary", "skill " + DF + " mode 1 mastery 0/100 slot 0");
        in(s.run("press " + DF), "[Dev actionbar] You dont have any emeralds");
        String out = s.run("give minecraft:emerald", "spawn minecraft:zombie", "look 2", "press " + DF, "status", "tick 3", "status 2");
        notIn(out, "equipment mainhand 1 minecraft:emerald");
        in(out, "Zombie (minecraft:zombie) @ 0.5 0.0 3.5 (dead)", "[drop] 1 minecraft:emerald");
        out = s.run("/gamemode creative", "spawn minecraft:zombie", "look 3", "press " + DF, "tick 3", "status 3");
        notIn(out, "emeralds");
        in(out, "(dead)");
    }

    // --- Motivation ---
    @Test
    void motivationSummonsYamatoIntoAFreeHandWhenMagiculeAllows() {
        HostSession s = new HostSession();
        String yamato = " 1 tensuracreation:yamato {yamato:1,Enchantments:[{id:\"tensura:severance\",lvl:";
        notIn(s.run("learn " + M, "press " + M, "status"), "equipment");
        String out = s.run("set mp 1000", "press " + M, "press " + M, "press " + M, "status");
        in(out, "equipment mainhand" + yamato + "5}]}", "equipment offhand" + yamato + "5}]}", "MP 800/1000", "mastery 2/100");
        master(s, M);
        in(s.run("give minecraft:air", "press " + M, "status"), "equipment mainhand" + yamato + "10}]}");
    }

    @Test
    void motivationSeveranceKillsWhatIsAhead() {
        HostSession s = new HostSession();
        String out = s.run("learn " + M, "spawn minecraft:zombie", "look 2", "mode " + M + " 2", "press " + M, "tick 3", "status", "status 2");
        in(out, "[sound] minecraft:item.trident.throw", "mode 2 mastery 1/100 cooldown", "Zombie (minecraft:zombie) @ 0.5 0.0 3.5 (dead)");
    }

    @Test
    void motivationDashHitsOnThePathInsideTheBorderFromTheGround() {
        HostSession s = new HostSession();
        s.run("learn " + M, "spawn minecraft:zombie", "look 2", "mode " + M + " 3");
        String out = s.run("/worldborder set 4", "press " + M, "status");
        in(out, "[Dev] You cannot teleport outside the world border.", "@ 0.5 0.0 0.5", "mastery 1/100");
        out = s.run("/worldborder set 1000", "press " + M, "status");
        in(out, "[sound] minecraft:entity.player.attack.crit", "[animation] critical hit on Dev", "@ 0.5 0.0 8.5", "mastery 2/100");
        notIn(s.run("status 2"), "health 20.0/20.0");
        // airborne (just after a Jackpot trickster hop): no dash
        in(s.run("learn " + J, "mode " + J + " 2", "look 2", "press " + J, "press " + M, "status"), "skill " + M + " mode 3 mastery 2/100");
    }

    @Test
    void motivationTeleportOpensTheSpatialMenuOutsideTheLabyrinth() {
        HostSession s = new HostSession();
        String out = s.run("learn " + M, "mode " + M + " 4", "press " + M, "status");
        in(out, "[sound] minecraft:block.ender_chest.open", "(menu tensura:spatial_menu)", "mode 4 mastery 1/100 cooldown 20");
        out = s.run("close", "portal tensura:labyrinth", "tick 400", "press " + M, "status");
        in(out, "[Dev actionbar] Activation failed.", "in tensura:labyrinth", "mode 4 mastery 1/100\n");
        notIn(out, "(menu");
        master(s, M);
        in(s.run("tick 400", "portal minecraft:overworld", "press " + M, "status"), "(menu tensura:spatial_menu)", "cooldown 10");
    }

    @Test
    void motivationHopCyclesVisitedDimensionsAndTravels() {
        HostSession s = new HostSession();
        in(s.run("learn " + M, "mode " + M + " 5", "press " + M), "[Dev] Selected dimension: minecraft:overworld");
        String out = s.run("portal minecraft:the_nether", "portal minecraft:the_end", "status");
        in(out, "in minecraft:the_end", "visitedDimensions:[\"minecraft:overworld\", \"minecraft:the_nether\", \"minecraft:the_end\"]");
        out = s.run("press " + M, "press " + M, "press " + M, "sneak", "press " + M, "status");
        in(out, "Selected dimension: minecraft:the_nether", "Selected dimension: minecraft:the_end", "Selected dimension: minecraft:overworld",
                "[sound] minecraft:item.chorus_fruit.teleport", "status of Dev (minecraft:player) @ 0.5 0.0 0.5\n", "mastery 1/100 cooldown 10");
        // a player with no list yet keeps the dimension he leaves
        in(s.run("player Bob", "portal minecraft:the_nether", "status"), "visitedDimensions:[\"minecraft:overworld\", \"minecraft:the_nether\"]");
    }

    // --- Physically Unmatched ---
    @Test
    void physicallyUnmatchedTrainBuffsGrowPerMinuteHeldAndGoOnDeath() {
        HostSession s = new HostSession();
        String out = s.run("learn " + PU, "hold " + PU + " 1201", "release " + PU, "status");
        in(out, "Train Mode Timer: 1s", "Train Mode Timer: 60s", "max_health=21", "attack_damage=2 ", "movement_speed=0.110",
                "armor=1 ", "armor_toughness=1 ", "mastery 1/100", "trainBuffs:1");
        in(s.run("kill", "status"), "max_health=20", "attack_damage=1 ", "trainBuffs:0");
    }

    @Test
    void physicallyUnmatchedLimitTakesTheBuffsOffAtOnce() { // they come back 5 s (100 ticks) later, on the server's ticks
        HostSession s = new HostSession();
        s.run("learn " + PU, "hold " + PU + " 1201", "release " + PU);
        in(s.run("mode " + PU + " 2", "press " + PU, "status"), "max_health=20", "movement_speed=0.100", "trainBuffs:0", "mode 2 mastery 1/100 cooldown 6");
        in(s.run("tick 99", "status"), "max_health=20", "trainBuffs:0");
        in(s.run("tick 1", "status"), "max_health=21", "movement_speed=0.110", "trainBuffs:1");
    }

    @Test
    void physicallyUnmatchedWeaknessHeldGivesHiddenEffects() {
        HostSession s = new HostSession();
        in(s.run("learn " + PU, "mode " + PU + " 3", "hold " + PU + " 2", "status"), "effect minecraft:slowness amp 255 for 4t",
                "effect minecraft:weakness amp 255 for 4t", "effect minecraft:resistance amp 4 for 4t");
    }

    @Test
    void physicallyUnmatchedWeaponSelectsAndSummonsTheSpearIntoAnEmptyHand() {
        HostSession s = new HostSession();
        String out = s.run("learn " + PU, "mode " + PU + " 4", "sneak", "press " + PU, "sneak off", "press " + PU, "press " + PU, "status");
        in(out, "[Dev actionbar] Selected Weapon: Inverted Spear of Heaven", "[Dev actionbar] Your hand must be empty to summon this weapon!",
                "equipment mainhand 1 tensuracreation:inverted_spear_of_heaven {spawned_by_physically_unmatched:1}", "mode 4 mastery 2/100");
    }

    @Test
    void physicallyUnmatchedTrulyUnmatched() {
        HostSession s = new HostSession();
        in(s.run("learn " + PU, "mode " + PU + " 5", "press " + PU, "status"), "effect minecraft:strength amp 254 for 2400t",
                "effect minecraft:resistance amp 1 for 2400t", "effect minecraft:regeneration amp 9 for 2400t", "mode 5 mastery 1/100 cooldown 600");
    }

    // --- Remote Bomb ---
    @Test
    void remoteBombMarksOnHitAndExplodesTheMarksOnPress() {
        HostSession s = new HostSession();
        String out = s.run("learn " + RB, "press " + RB, "toggle " + RB, "spawn minecraft:zombie", "attack 2", "attack 2");
        in(out, "[Dev] Remote Bomb is not activated!", "[Dev] Remote Bomb activated.", "[Dev] Target marked!", "[Dev] Marked targets: 1",
                "[Dev] This target is already marked!");
        out = s.run("mode " + RB + " 2", "press " + RB, "tick 5", "status", "status 2");
        in(out, "[sound] minecraft:entity.generic.explode @ 0.5 0.0 3.5", "[Dev] All marked targets exploded!",
                "status of Dev (minecraft:player) @ 0.5 0.0 0.5", "mode 2 mastery 1/100 toggled", "(dead)");
        in(s.run("press " + RB), "[Dev] None of the marked targets is alive!");
        out = s.run("mode " + RB + " 1", "spawn minecraft:zombie", "attack 3", "spawn minecraft:pig", "press " + RB, "tick 5", "status");
        in(out, "[Dev] All marked targets exploded!");
        notIn(out, "Dev (minecraft:player) @ 0.5 0.0 0.5"); // the destructive blast opened the floor under Dev
        in(s.run("toggle " + RB, "press " + RB), "[Dev] Remote Bomb deactivated.", "[Dev] Remote Bomb is not activated!");
    }

    @Test
    void remoteBombMarkLimitIsFiveThenTenOnceMastered() {
        HostSession s = new HostSession();
        s.run("learn " + RB, "toggle " + RB);
        s.run(times(6, "spawn minecraft:zombie"));
        String out = s.run("attack 2", "attack 3", "attack 4", "attack 5", "attack 6", "attack 7");
        in(out, "[Dev] Marked targets: 5", "[Dev] Maximum number of marks reached!");
        notIn(out, "Marked targets: 6");
        master(s, RB);
        out = s.run("toggle " + RB, "toggle " + RB, "attack 2", "attack 3", "attack 4", "attack 5", "attack 6", "attack 7", "toggle " + RB);
        in(out, "[Dev] Marked targets: 6");
        out = s.run("toggle " + RB, "player Bob", "learn " + RB, "toggle " + RB, "attack 2", "attack 3", "attack 4", "attack 5", "attack 6", "attack 7");
        in(out, "[Bob] Marked targets: 5", "[Bob] Maximum number of marks reached!"); // Dev's ten is Dev's alone
        notIn(out, "Marked targets: 6");
    }

    @Test
    void remoteBombArmedArrowsExplodeAndEachOwnerKeepsItsOwnArmedFlagAndMarks() {
        HostSession s = new HostSession();
        String out = s.run("learn " + RB, "mode " + RB + " 2", "toggle " + RB, "spawn minecraft:zombie", "look 2", "spawn minecraft:arrow", "tick 1", "status 3");
        in(out, "[sound] minecraft:entity.generic.explode", "status of Arrow (minecraft:arrow)", "(dead)");
        out = s.run("player Bob", "learn " + RB, "player Dev", "press " + RB, "tick 1", "press " + RB);
        assertTrue(count(out, "[Dev] None of the marked targets is alive!") == 2, out);
        out = s.run("spawn minecraft:zombie", "attack 5", "player Bob", "press " + RB, "toggle " + RB, "press " + RB, "player Dev", "press " + RB, "status 5");
        in(out, "[Bob] Remote Bomb is not activated!", "[Bob] None of the marked targets is alive!", "[Dev] All marked targets exploded!",
                "Zombie (minecraft:zombie) @ 0.5 0.0 3.5 (dead)");
    }

    // --- Sakai ---
    @Test
    void sakaiRealmAppliesItsEffectInRangeAndDrainsMagicule() {
        HostSession s = new HostSession();
        String out = s.run("learn " + SK, "set mp 1000", "spawn minecraft:zombie", "press " + SK, "mode " + SK + " 2");
        in(out, "[Dev actionbar] Sphere Activated");
        out = s.run(times(4, "press " + SK));
        in(out, "Realm set to: Anti Magic", "Realm set to: Magicule Absorption", "Realm set to: Magic Sense", "Realm set to: Regeneration");
        out = s.run("tick 1", "status", "status 2");
        in(out, "[particle] minecraft:end_rod", "MP 995/1000", "mastery 1/100 {activatedTimes:1}");
        assertTrue(count(out, "effect minecraft:regeneration amp 3") == 2, out); // the user counts for regeneration
        in(s.run("sneak", "press " + SK, "press " + SK, "status 2"), "Realm set to: Magicule Absorption");
        in(s.run("tick 1", "status", "status 2"), "MP 994/1000", "EP 196");
        in(s.run("sneak off", "press " + SK, "tick 1", "status 2"), "Realm set to: Magic Sense", "(glowing)");
        notIn(s.run("mode " + SK + " 1", "press " + SK, "tick 1", "status 2"), "(glowing)"); // turned off: the glow goes
        s.run("press " + SK, "mode " + SK + " 2");
        out = s.run(times(6, "press " + SK));
        out += s.run("tick 1", "status", "status 2");
        in(out, "Realm set to: Wither", "effect minecraft:wither amp 3");
        notIn(out, "(glowing)");
        assertTrue(count(out, "effect minecraft:wither") == 1, out); // others only
        out = s.run(times(8, "sneak", "press " + SK));
        in(out, "Realm set to: Anti Magic");
        in(s.run("tick 1", "status 2"), "effect tensura:anti_skill amp 3");
        in(s.run("mode " + SK + " 1", "press " + SK, "tick 1", "status"), "Sphere Deactivated", "MP 979/1000");
    }

    @Test
    void sakaiScrollSendsRangeAndStrengthPacketsToTheServer() {
        HostSession s = new HostSession();
        s.run("learn " + SK, "set mp 1000", "spawn minecraft:zombie", "press " + SK, "mode " + SK + " 3");
        String out = s.run(times(5, "scroll -1"));
        in(out, "[Dev actionbar] Sphere range: 9", "[Dev actionbar] Sphere range: 5");
        notIn(s.run("tick 1"), "end_rod"); // the server has range 5: no outline
        out = s.run(times(5, "scroll -1"));
        out += s.run("mode " + SK + " 2", "press " + SK, "press " + SK, "press " + SK, "press " + SK, "tick 1", "status", "status 2");
        in(out, "Sphere range: 0", "effect minecraft:regeneration amp 3");
        notIn(out, "Zombie (minecraft:zombie) @ 0.5 0.0 3.5\n  health 20.0/20.0\n  effect");
        s.run("mode " + SK + " 3");
        s.run(times(10, "scroll 1"));
        s.run("mode " + SK + " 2", "sneak");
        out = s.run("scroll 1", "scroll 1", "scroll -1", "scroll -1", "tick 1", "status 2");
        in(out, "Effect strength: 5", "[Dev actionbar] Effect strength: 3", "effect minecraft:regeneration amp 2");
        notIn(out, "Effect strength: 6");
        out = s.run(times(3, "scroll -1"));
        in(out, "[Dev actionbar] Effect disabled");
        master(s, SK);
        in(s.run(times(11, "scroll 1")), "Effect strength: 10");
    }

    @Test
    void sakaiTurnsOffWhenMagiculeRunsShort() {
        HostSession s = new HostSession();
        String out = s.run("learn " + SK, "set mp 7", "press " + SK, "mode " + SK + " 2", "press " + SK, "tick 2", "status");
        in(out, "[Dev actionbar] Sphere Deactivated: Not enough MP", "MP 2/7");
    }

    // --- Saturated ---
    @Test
    void saturatedComesAtTenThousandEpAndFeedsWhileToggled() {
        HostSession s = new HostSession();
        notIn(s.run("set ep 9999", "tick 20", "status"), SAT);
        in(s.run("set ep 10000", "tick 20", "status"), "[Dev] You acquired the skill [Saturated].", "skill " + SAT + " mode 1");
        notIn(s.run("tick 61", "status"), "saturation");
        in(s.run("toggle " + SAT, "tick 100", "status"), "effect minecraft:saturation amp 0 for 39t");
    }

    // --- Taker ---
    @Test
    void takerGrantsMagicSenseAndItsMagiculeToSurvivalPlayers() {
        HostSession s = new HostSession();
        in(s.run("learn " + T, "status"), "[Dev] You acquired the skill [Magic Sense].", "MP 0/5000", "skill tensura:magic_sense");
        s = new HostSession();
        in(s.run("/gamemode creative", "learn " + T, "status"), "You acquired the skill [Magic Sense].", "MP 0/0");
    }

    @Test
    void takerCopiesAPlayerVictimsSkillsUniqueOnlyWhenUnbalanced() {
        for (boolean balanced : new boolean[]{false, true}) {
            HostSession s = new HostSession("balancedTaker = " + balanced + "\n");
            s.run("learn " + T, "slot " + T + " 0", "player Bob", "learn " + SAT, "learn " + SK);
            String out = s.run("hurt 100 1", "status", "player Dev", "status");
            in(out, "Bob was slain by Dev", "skill " + SK + " mode 1 mastery 0/100\n  skill " + SAT, "[Dev] You acquired the skill [Saturated].",
                    "skill " + SAT + " mode 1 mastery 4/100");
            if (balanced) {
                notIn(out, "[Sakai]");
                in(out, "skill " + T + " mode 1 mastery 4/100");
            } else {
                in(out, "[Dev] You acquired the skill [Sakai].", "skill " + SK + " mode 1 mastery 4/100", "skill " + T + " mode 1 mastery 8/100");
            }
        }
    }

    @Test
    void takerTakesFromAMobThatThenForgetsAndWorksToggledOnceMastered() {
        HostSession s = new HostSession();
        String bf = "tensuracreation:baby_face";
        s.run("learn " + bf, "spawn minecraft:zombie", "look 2", "mode " + bf + " 2", "press " + bf, "tick 200", "press " + bf, "forget " + bf,
                "learn " + T, "learn " + PU, "mode " + PU + " 5", "press " + PU); // two clones (#3, #4) with Baby Face
        String out = s.run("toggle " + T, "attack 3", "status 3", "status");
        in(out, "Clone (tensura:clone_default) @ 0.5 0.0 3.5 (dead)");
        notIn(out, "toggled", "[Baby Face]"); // unmastered: no toggle; not in a slot: no taking
        out = s.run("slot " + T + " 0", "attack 4", "status");
        in(out, "[Dev] You acquired the skill [Baby Face].", "skill " + bf + " mode 1 mastery 4/100");
        notIn(s.run("status 4"), bf);

        s = new HostSession();
        s.run("learn " + T, "learn " + PU, "mode " + PU + " 5", "press " + PU, "player Bob", "learn " + SAT, "player Dev");
        master(s, T);
        out = s.run("toggle " + T, "look 2", "attack 2", "toggle " + T, "status");
        in(out, "[Dev] You acquired the skill [Saturated].");
        notIn(out, "toggled");

        s = new HostSession("takerUnique = false\n"); // Dev's toggle is Dev's alone: Bob, mastered but not toggled, takes nothing
        s.run("learn " + T, "player Bob", "learn " + T);
        master(s, T);
        s.run("player Dev");
        master(s, T);
        out = s.run("toggle " + T, "player Carl", "learn " + SAT, "hurt 100 2", "player Bob", "status");
        in(out, "Carl was slain by Bob");
        notIn(out, "[Bob] You acquired the skill [Saturated].", "skill " + SAT);
    }
}
