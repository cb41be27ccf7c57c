/*
 * Tests the Transform and Daemon Trigger skills by driving a HostSession with text actions and
 * checking the messages, stats, MP, effects and flight markers in its transcript. Some setup
 * bypasses the actions and sets magicule, aura or mastery directly on the host's current player
 * through the Tensura capability and SkillAPI. Entities are addressed as #n, with Dev as #1.
 */
package com.github.pelvatix.tensuracreation;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static com.github.pelvatix.tensuracreation.HostSession.in;
import static com.github.pelvatix.tensuracreation.HostSession.notIn;


import org.junit.jupiter.api.Test;

import com.github.manasmods.manascore.api.skills.SkillAPI;
import com.github.manasmods.tensura.capability.race.TensuraPlayerCapability;
import com.github.pelvatix.tensuracreation.registry.skill.AllSkills;

// The Transform and Daemon Trigger skills.
class TransformAndDaemonTriggerTest {
    /**
     * The effect line expected when an unmastered Daemon Trigger buff ends or is rolled back:
     * weakness at amplifier 2 for 12000 ticks.
     */
    private static final String PENALTY = "effect minecraft:weakness amp 2 for 12000t";

    @Test
    void transformCopiesRevertsAndDrainsMagiculeUntilItRevertsAtZero() {
        HostSession s = new HostSession();
        // not a Shapeshifter: the zombie's stats at half
        String out = s.run("race tensuracreation:lesser_daemon_hybrid", "learn tensuracreation:transform", "spawn minecraft:zombie",
                "look #2", "press tensuracreation:transform", "status");
        // #2 is the spawned zombie.
        in(out, "[Dev] You transformed into Zombie!", "max_health=10 ", "attack_damage=1.500 ", "movement_speed=0.050 ",
                "jump_power=0.210 ");
        // Pressing while sneaking reverts, and the stats return to the race's own values.
        out = s.run("sneak on", "press tensuracreation:transform", "status");
        in(out, "[Dev] You reverted to your original form.", "max_health=30 ", "attack_damage=2.500 ", "jump_power=0.497 ");
        // With 12 MP, 40 ticks into the form MP reads 2/12 and the form holds. Twenty ticks later
        // the form has reverted.
        out = s.run("sneak off", "set mp 12", "press tensuracreation:transform", "tick 40", "status");
        in(out, "MP 2/12", "max_health=10 ");
        out = s.run("tick 20", "status");
        in(out, "[Dev] You reverted to your original form.", "max_health=30 ", "MP 2/12");
        // the form outlasts a respawn: the drain goes on and reverts it
        out = s.run("press tensuracreation:transform", "kill", "respawn", "tick 60", "status");
        in(out, "[Dev] You reverted to your original form.", "MP 2/12");
    }

    @Test
    void transformCopiesSkillTypesByRaceAndAwakening() {
        HostSession s = new HostSession();
        // co-located players: each one aims at Dev (#1), who holds the skills
        s.run("learn tensura:creator", "learn tensura:self_regeneration", "learn tensura:divine_ki_release", "learn tensura:magic_resistance");
        // others copy COMMON, EXTRA and INTRINSIC; INTRINSIC ones drain
        String out = s.run("player Bob", "race tensuracreation:lesser_daemon_hybrid", "learn tensuracreation:transform",
                "forget tensura:self_regeneration", "forget tensura:magic_resistance", "press tensuracreation:transform", "status");
        in(out, "[Bob] You acquired the skill [Self-Regeneration].", "[Bob] You temporarily acquired the skill [Divine Ki Release].",
                "skill tensura:divine_ki_release mode 1 mastery 0/100 temporary -2");
        assertFalse(out.contains("creator") || out.contains("Magic Resistance"), out);
        // reverting takes the borrowed INTRINSIC skill back
        out = s.run("sneak on", "press tensuracreation:transform", "status");
        in(out, "[Bob] The temporary skill [Divine Ki Release] has faded.", "[Bob] You reverted to your original form.");
        notIn(out, "skill tensura:divine_ki_release");
        // Shapeshifters copy all but ULTIMATE; UNIQUE ones drain, INTRINSIC ones do not
        out = s.run("player Carl", "race tensuracreation:shapeshifter", "press tensuracreation:transform", "status");
        in(out, "[Carl] You temporarily acquired the skill [Creator].", "[Carl] You acquired the skill [Divine Ki Release].",
                "[Carl] You acquired the skill [Magic Resistance].", "skill tensura:creator mode 1 mastery 0/100 temporary -2");
        // pressing again undoes the earlier form silently
        out = s.run("press tensuracreation:transform", "status");
        in(out, "[Carl] The temporary skill [Creator] has faded.", "[Carl] You temporarily acquired the skill [Creator].");
        notIn(out, "reverted");
    }

    @Test
    void transformSkipsSkillsOfTargetsBeyondTheEpGapAndNeedsATarget() {
        HostSession s = new HostSession();
        // zombie EP 200: 150 x 1.5 reaches it, 100 x 1.5 does not
        String out = s.run("learn tensuracreation:transform", "press tensuracreation:transform");
        notIn(out, "transformed");
        // EP 150 × 1.5 = 225 reaches the zombie's 200, so its skills can be copied and no "too
        // high" message appears.
        out = s.run("spawn minecraft:zombie", "set ap 0", "set ep 150", "look #2", "press tensuracreation:transform");
        in(out, "[Dev] You transformed into Zombie!");
        assertFalse(out.contains("reverted") || out.contains("too high"), out);
        // EP 100 × 1.5 = 150 falls short of 200, so the copy is refused with the "too high"
        // message.
        in(s.run("set ep 100", "press tensuracreation:transform"), "[Dev] The target's EP is too high: its skills could not be copied!");
    }

    @Test
    void daemonTriggerBuffsAndRollsBackWithThePenalty() {
        HostSession s = new HostSession();
        // Taking 10 damage first shows that the trigger heals to the full 30.
        String out = s.run("race tensuracreation:lesser_daemon_hybrid", "learn tensuracreation:daemon_trigger", "hurt 10",
                "press tensuracreation:daemon_trigger", "status");
        // The buff lasts 180 ticks, sets armor 15 and speed 0.140, grants flight and puts the
        // skill on a 1200-tick cooldown.
        in(out, "health 30.0/30.0", "effect minecraft:strength amp 3 for 180t", "armor=15 ", "movement_speed=0.140 ",
                "(may fly)", "skill tensuracreation:daemon_trigger mode 1 mastery 0/100 cooldown 1200");
        // Switching game mode during the buff keeps flight, and at tick 179 the buff still holds.
        out = s.run("/gamemode creative", "/gamemode survival", "tick 179", "status");
        in(out, "armor=15 ", "(may fly)");
        // The 180th tick ends the buff: armor and speed return to base, flight goes, and the three
        // penalty effects apply.
        out = s.run("tick", "status");
        in(out, "armor=0 ", "movement_speed=0.100 ", PENALTY, "effect tensura:paralysis amp 2 for 12000t",
                "effect tensura:fragility amp 2 for 12000t");
        notIn(out, "may fly");
    }

    @Test
    void daemonTriggerRulesByRaceMasteryFlightAndDeath() {
        HostSession s = new HostSession();
        // magicule and aura are refilled to their base
        s.run("race tensuracreation:greater_daemon_hybrid", "learn tensuracreation:daemon_trigger", "set mp 500");
        // Magicule and aura are set low directly, so the status afterwards shows whether the
        // trigger refills them.
        TensuraPlayerCapability.get(s.host.player()).setMagicule(7);
        TensuraPlayerCapability.get(s.host.player()).setAura(3);
        String out = s.run("/gamemode creative", "press tensuracreation:daemon_trigger", "status");
        // MP is back to its 500 base, and AP no longer reads 3.
        in(out, "MP 500/500 AP ", "effect minecraft:strength amp 3 for 180t");
        notIn(out, "AP 3/");
        // flight that was on stays on
        in(s.run("tick 180", "status"), "(may fly)", "armor=0 ", PENALTY);
        // mastered: 460 ticks, no penalty
        s.run("player Bob", "race tensuracreation:true_daemon_hybrid");
        SkillAPI.getSkillsFrom(s.host.player()).getSkill(AllSkills.DAEMON_TRIGGER.get()).get().setMastery(100);
        out = s.run("press tensuracreation:daemon_trigger", "status");
        in(out, "effect minecraft:strength amp 3 for 460t", "armor=15 ");
        out = s.run("tick 460", "status");
        in(out, "armor=0 ");
        assertFalse(out.contains("weakness") || out.contains("may fly"), out);
        // dying during the buff rolls it back
        out = s.run("player Carl", "race tensuracreation:arch_daemon_hybrid", "press tensuracreation:daemon_trigger", "kill", "status");
        in(out, "(dead)", "armor=0 ", "movement_speed=0.100 ", PENALTY);
        // so does logging out: the body left behind has its own armor, speed and flight again
        out = s.run("player Fay", "race tensuracreation:arch_daemon_hybrid", "press tensuracreation:daemon_trigger", "leave Fay", "status #4");
        in(out, "status of Fay", "armor=0 ", "movement_speed=0.100 ", PENALTY);
        notIn(out, "may fly");
        // any other race gets nothing
        out = s.run("player Eve", "race tensuracreation:shapeshifter", "learn tensuracreation:daemon_trigger",
                "press tensuracreation:daemon_trigger", "status");
        in(out, "skill tensuracreation:daemon_trigger mode 1 mastery 0/100\n", "armor=0 ");
        assertFalse(out.contains("strength") || out.contains("may fly"), out);
    }
}
