/*
 * Covers the races through console scripts on HostSession. It checks each race's attributes, a
 * skill it grants and the range its starting magicule and aura fall in. It checks the Daemon
 * evolution paths and the requirement percentages shown in status. It also checks the Shapeshifter
 * race ability, which copies the form of the entity being looked at and, unless that entity's EP
 * is far higher, its skills, then reverts on a crouching use. Each test uses one session, so race
 * changes, EP settings and new players carry over between its run calls. Status text is matched
 * with in and notIn, and the pool values are read with a regex.
 */
package com.github.pelvatix.tensuracreation;

import static com.github.pelvatix.tensuracreation.HostSession.in;
import static com.github.pelvatix.tensuracreation.HostSession.notIn;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;

// The races, the Daemon evolution line and the Shapeshifter race ability.
class RacesTest {
    /**
     * Captures current MP in group 1 and current AP in group 2, skipping the maxima. For a line
     * such as MP 17.000/5017.000 AP 10.000/10.000, group 1 is 17.000 and group 2 is 10.000.
     */
    private static final Pattern POOLS = Pattern.compile("MP ([\\d.]+)/[\\d.]+ AP ([\\d.]+)/");

    @Test
    void eachRaceIsChosenWithItsStatsSkillsAndRanges() {
        HostSession s = new HostSession();
        // id, health, attack, knockback, spiritual health, a granted skill, lowest and highest magicule/aura
        String[][] races = {
                {"shapeshifter", "20", "1", "0", "20", "tensuracreation:transform", "100", "5000"},
                {"lesser_daemon_hybrid", "30", "2.500", "0.200", "52.500", "tensura:self_regeneration", "5000", "7000"},
                {"storm_son_of_sparda", "5000", "4", "0.800", "10170", "tensura:greater_space_spirit", "990000", "1100000"}};
        // All three races run in one session. Each race command replaces the previous race, so
        // every status read is taken right after its own change.
        for (String[] r : races) {
            String out = s.run("race tensuracreation:" + r[0], "status");
            // Each expected value ends with a space or a newline so that a prefix cannot pass. For
            // example, max_health=20 must not match a line reading max_health=2000.
            in(out, "race tensuracreation:" + r[0], "max_health=" + r[1] + " ", "attack_damage=" + r[2] + " ",
                    "knockback_resistance=" + r[3] + " ", "max_spiritual_health=" + r[4] + "\n", "skill " + r[5] + " ");
            Matcher m = POOLS.matcher(out);
            assertTrue(m.find(), out);
            // Both pools must lie inside the race's bounds, inclusive. For example, a
            // Shapeshifter's MP and AP must each be between 100 and 5000.
            for (int g = 1; g <= 2; g++) {
                double v = Double.parseDouble(m.group(g));
                assertTrue(v >= Double.parseDouble(r[6]) && v <= Double.parseDouble(r[7]), r[0] + " " + m.group());
            }
        }
        // Storm Son of Sparda grants a second spirit skill. It is checked separately because the
        // table holds one skill per race.
        in(s.run("race tensuracreation:storm_son_of_sparda", "status"), "skill tensura:greater_wind_spirit ");
    }

    @Test
    void evolveFollowsTheDaemonLine() {
        HostSession s = new HostSession();
        // The EP is set before each step because Lesser to Greater needs 60000 and the steps on
        // from Greater need 300000. The final step to True is taken at the same 300000.
        String out = s.run("race tensuracreation:lesser_daemon_hybrid", "set ep 60000",
                "evolve tensuracreation:greater_daemon_hybrid", "set ep 300000",
                "evolve tensuracreation:arch_daemon_hybrid", "evolve tensuracreation:true_daemon_hybrid", "status");
        // A refused evolve prints a line containing error, so its absence shows every step in the
        // script was accepted.
        notIn(out, "error");
        in(out, "race tensuracreation:true_daemon_hybrid", "max_health=5000 ", "previous tensuracreation:arch_daemon_hybrid",
                "skill tensura:divine_ki_release ", "skill tensura:ultraspeed_regeneration ", "skill tensuracreation:daemon_trigger ");
        // Bob and Carl each start at Greater and take one Son of Sparda branch at 250000 EP.
        // Blazing needs the unique skill Jackpot and Breezing needs Motivation, so each learns his
        // skill first.
        out = s.run("player Bob", "race tensuracreation:greater_daemon_hybrid", "set ep 250000", "learn tensuracreation:jackpot",
                "evolve tensuracreation:blazing_son_of_sparda", "evolve tensuracreation:scorch_son_of_sparda", "status");
        notIn(out, "error");
        in(out, "race tensuracreation:scorch_son_of_sparda", "previous tensuracreation:blazing_son_of_sparda",
                "skill tensura:flame_transform ", "skill tensura:magic_jamming ", "skill tensura:ultra_instinct ");
        out = s.run("player Carl", "race tensuracreation:greater_daemon_hybrid", "set ep 250000", "learn tensuracreation:motivation",
                "evolve tensuracreation:breezing_son_of_sparda", "evolve tensuracreation:storm_son_of_sparda", "status");
        notIn(out, "error");
        in(out, "race tensuracreation:storm_son_of_sparda", "previous tensuracreation:breezing_son_of_sparda",
                "skill tensura:wind_transform ", "skill tensura:spatial_manipulation ", "skill tensura:greater_wind_spirit ");
    }

    @Test
    void evolutionViewShowsRequirementsAndPercentages() {
        HostSession s = new HostSession();
        String out = s.run("race tensuracreation:lesser_daemon_hybrid", "set ap 0", "set ep 30000", "status");
        // The percentage is current EP over the required EP: 30000 / 60000 = 50%.
        in(out, "evolution tensuracreation:greater_daemon_hybrid 50% | Required: 60000 EP\n");
        out = s.run("set ep 90000", "status", "evolve tensuracreation:greater_daemon_hybrid", "status");
        // At 90000 EP, Greater shows 100% because the share is capped. After evolving, Arch shows
        // 90000 / 300000 = 30%, and both Sparda branches show 90000 / 250000 = 36% with their
        // unique skill listed as a requirement.
        in(out, "evolution tensuracreation:greater_daemon_hybrid 100% | Required: 60000 EP\n",
                "evolution tensuracreation:arch_daemon_hybrid 30% | Required: 300000 EP\n",
                "evolution tensuracreation:breezing_son_of_sparda 36% | Required: 250000 EP | The unique skill Motivation\n",
                "evolution tensuracreation:blazing_son_of_sparda 36% | Required: 250000 EP | The unique skill Jackpot\n",
                "previous tensuracreation:lesser_daemon_hybrid");
        // past half the EP, Blazing and Breezing stop at 50 % without their unique skill
        out = s.run("set ep 200000", "status");
        // At 200000 EP, Arch shows 66.667%. Both Sparda branches would show 80% but are held at
        // 50% while their unique skill is missing.
        in(out, "arch_daemon_hybrid 66.667%", "breezing_son_of_sparda 50%", "blazing_son_of_sparda 50%");
        out = s.run("learn tensuracreation:jackpot", "status");
        // Learning Jackpot lifts Blazing to its full 200000 / 250000 = 80%, while Breezing, still
        // lacking Motivation, stays at 50%.
        in(out, "breezing_son_of_sparda 50%", "blazing_son_of_sparda 80%");
        // Each of these is refused. Blazing is refused because 200000 EP is below its 250000.
        // Lesser is the race already left behind. Scorch comes after Blazing. The unknown id gets
        // its own message. The race stays Greater throughout.
        out = s.run("evolve tensuracreation:blazing_son_of_sparda", "evolve tensuracreation:lesser_daemon_hybrid",
                "evolve tensuracreation:scorch_son_of_sparda", "evolve tensuracreation:nothing", "status");
        in(out, "error: cannot evolve into tensuracreation:blazing_son_of_sparda",
                "error: cannot evolve into tensuracreation:lesser_daemon_hybrid",
                "error: cannot evolve into tensuracreation:scorch_son_of_sparda",
                "error: unknown race: tensuracreation:nothing", "race tensuracreation:greater_daemon_hybrid");
        out = s.run("race tensuracreation:true_daemon_hybrid", "status");
        // The last race of the line lists no evolution at all.
        notIn(out, "evolution ");
    }

    @Test
    void shapeshifterAbilityCopiesTheLookedAtEntityAndRevertsWhenSneaking() {
        HostSession s = new HostSession();
        // The zombie is entity 2, so look #2 targets it. The first ability use transforms Dev and
        // the second is refused as already transformed. The status then shows the zombie's stats
        // in place of Dev's.
        String out = s.run("race tensuracreation:shapeshifter", "spawn minecraft:zombie", "look #2", "ability", "ability", "status");
        in(out, "[Dev] You transformed into Zombie!", "[Dev] You are already transformed!",
                "max_health=20 ", "attack_damage=3 ", "movement_speed=0.100 ", "jump_power=0.420 ");
        out = s.run("sneak on", "ability", "status");
        // With crouching on, the ability reverts instead of transforming. Attack returns to 1 and
        // jump power to 0.436.
        in(out, "[Dev] You reverted to your original form.", "attack_damage=1 ", "jump_power=0.436 ");
    }

    @Test
    void shapeshifterCopiesSkillsUnlessTheTargetIsFarStronger() {
        HostSession s = new HostSession();
        s.run("player Bob", "learn tensura:creator", "learn tensura:self_regeneration", "learn tensura:magic_resistance");
        // Bob (entity 2) holds three skills. Creator is copied as a temporary skill whose status
        // reads temporary -2, while the other two arrive as plain acquisitions.
        String out = s.run("player Dev", "race tensuracreation:shapeshifter", "look #2", "ability", "status");
        in(out, "[Dev] You temporarily acquired the skill [Creator].", "skill tensura:creator mode 1 mastery 0/100 temporary -2",
                "[Dev] You acquired the skill [Self-Regeneration].", "[Dev] You acquired the skill [Magic Resistance].");
        out = s.run("sneak on", "ability", "status");
        // Reverting fades the temporary Creator and keeps Self-Regeneration, which was acquired
        // plainly.
        in(out, "[Dev] The temporary skill [Creator] has faded.", "[Dev] You reverted to your original form.",
                "skill tensura:self_regeneration ");
        notIn(out, "skill tensura:creator");
        // the form outlasts a respawn: reverting afterwards still ends it
        out = s.run("sneak off", "ability", "kill", "respawn", "sneak on", "ability", "status");
        in(out, "[Dev] The temporary skill [Creator] has faded.", "[Dev] You reverted to your original form.");
        notIn(out, "skill tensura:creator");
        // other races have no race ability
        out = s.run("player Eve", "race tensuracreation:lesser_daemon_hybrid", "ability", "status");
        // Eve is a new player of another race: the ability prints no transform message and her max
        // health stays at the race's 30.
        notIn(out, "transformed");
        in(out, "max_health=30 ");
    }

    @Test
    void shapeshifterCopiesAFarStrongerPlayerCappedAndWithoutSkills() {
        HostSession s = new HostSession();
        // a True Daemon Hybrid: health capped at maxHeathPossession (1000), no skills; a player's speed is not rescaled
        String out = s.run("player Bob", "learn tensura:charm", "race tensuracreation:true_daemon_hybrid", "player Dev",
                "race tensuracreation:shapeshifter", "look #2", "ability", "status");
        // Bob's EP is too high for his skills to be copied, so Charm never appears. Dev still
        // takes his form, with health capped at 1000 instead of the race's 5000.
        in(out, "[Dev] The target's EP is too high: its skills could not be copied!", "[Dev] You transformed into Bob!",
                "max_health=1000 ", "attack_damage=4 ", "knockback_resistance=0.800 ", "movement_speed=0.100 ", "jump_power=0.677 ");
        notIn(out, "Charm");
    }

    @Test
    void shapeshifterSpiritualHealthFollowsEp() {
        HostSession s = new HostSession();
        // Spiritual health follows EP / 100 up to a ceiling. 123400 gives 1234, and 9000000, which
        // would give 90000, stops at 25000. A tick runs after each change before status is read.
        in(s.run("race tensuracreation:shapeshifter", "tick", "status"), "max_spiritual_health=60\n");
        in(s.run("set ep 123400", "tick", "status"), "max_spiritual_health=1234\n");
        in(s.run("set ep 9000000", "tick", "status"), "max_spiritual_health=25000\n");
        // Changing race drops the EP rule and restores Lesser Daemon Hybrid's fixed 52.500.
        in(s.run("race tensuracreation:lesser_daemon_hybrid", "tick", "status"), "max_spiritual_health=52.500\n");
    }
}
