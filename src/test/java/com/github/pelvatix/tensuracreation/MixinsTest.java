/*
 * Drives a HostSession through console command scripts and checks its printed output for behaviour
 * the host adds on top of the base skills. The behaviours covered are: Starved also granting Food
 * Chain; the skill-creation request sent from the Initiator screen; the mastery bonus of other
 * held skills; Physically Unmatched's minimum and its bypass of resistances; and magicule and aura
 * gained on kills. A session keeps its world, players and entity numbers between run calls, so
 * later scripts in a test depend on the cooldowns, skills and kills left by earlier ones.
 * Assertions go through the in helper imported from HostSession, plus plain JUnit checks on the
 * raw text.
 */
package com.github.pelvatix.tensuracreation;

import static com.github.pelvatix.tensuracreation.HostSession.in;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import com.github.manasmods.tensura.network.play2server.skill.RequestSkillCreationPacket;
import com.github.pelvatix.tensuracreation.creator.BetterTensuraNetwork;

import net.minecraft.resources.ResourceLocation;

// The mixins applied by the host (SkillUtils gains, Starved grants Food Chain, the skill-creation request).
class MixinsTest {
    /**
     * Builds a kill script: spawn a pig, give the current player an iron sword, then attack entity
     * n twice with 20 ticks (one second) between swings. n must be the number the pig will
     * receive, which is the next free entity number: 2 in a fresh one-player session, 3 and 4 once
     * earlier pigs have taken 2 and 3.
     */
    private static String[] killPig(int n) {
        return new String[] {"spawn minecraft:pig", "give minecraft:iron_sword", "attack " + n, "tick 20", "attack " + n};
    }
    // Initiator screen: press, pick the first listed skill, press the create button.
    private static final String[] CREATE_FIRST = {"press tensuracreation:initiator", "click 108 98", "click 260 167"};

    /**
     * Joins the given command arrays in order into one array, so fixed scripts such as
     * CREATE_FIRST or killPig(n) can sit between setup commands and a final status; run takes the
     * result as its varargs.
     */
    private static String[] concat(String[]... parts) {
        List<String> all = new ArrayList<>();
        for (String[] part : parts) all.addAll(List.of(part));
        return all.toArray(String[]::new);
    }

    @Test
    void learningStarvedAlsoGrantsFoodChain() {
        HostSession session = new HostSession();
        // The race is set after Starved is learned, so the race line shows the grant leaves the
        // chosen race in place; Food Chain shows up as an ordinary mode-1 skill.
        String out = session.run("learn tensura:starved", "race tensura:human", "status");
        in(out, "[Dev] You acquired the skill [Food Chain].");
        in(out, "skill tensuracreation:food_chain mode 1");
        in(out, "race tensura:human");
    }

    @Test
    void creationRequestMakesTheTemporarySkillForCreatorAndInitiator() {
        HostSession session = new HostSession();
        // Initiator is put in mode 5 before the screen opens, and CREATE_FIRST then picks the
        // first entry of that list, which the status below shows is Anti-Skill.
        String out = session.run(concat(new String[] {"learn tensura:creator", "learn tensuracreation:initiator",
                "mode tensuracreation:initiator 5"}, CREATE_FIRST, new String[] {"status"}));
        // Splitting on the message with limit -1 gives exactly two pieces only when it occurs
        // once. So although both Creator and Initiator answer the request, the player is told of
        // one temporary skill.
        assertTrue(out.split("temporarily acquired the skill \\[Anti-Skill]", -1).length == 2, out);
        in(out, "[screen] closed");
        // Creator's copy lasts 1200 ticks and carries the CreatorSkill tag. Creator and Initiator
        // then each record created_skill and start their own cooldowns, 1200 and 600, with mastery
        // 5 and 10.
        in(out, "skill tensura:anti_skill mode 1 mastery 0/100 temporary 1200 slot 0 {CreatorSkill:1}");
        in(out, "skill tensura:creator mode 1 mastery 5/100 cooldown 1200 {created_skill:\"tensura:anti_skill\"}");
        in(out, "skill tensuracreation:initiator mode 5 mastery 10/100 cooldown 600 {created_skill:\"tensura:anti_skill\"}");
        // Both off cooldown, Anti-Skill faded: Creator makes it anew (1200), then Initiator, whose skill it is, refreshes it to 600.
        out = session.run(concat(new String[] {"tick 24000"}, CREATE_FIRST, new String[] {"status"}));
        // After 24000 ticks both cooldowns are over, so the second creation runs through both
        // holders. Anti-Skill's timer ends at Initiator's 600, and Creator's mastery has risen
        // from 5 to 10.
        in(out, "skill tensura:anti_skill mode 1 mastery 0/100 temporary 600");
        in(out, "skill tensura:creator mode 1 mastery 10/100 cooldown 1200");
        // Saturated is on the Initiator's common list only: the Creator, whose list lacks it, makes nothing and keeps its cooldown free.
        out = session.run("tick 24000", "mode tensuracreation:initiator 3", "press tensuracreation:initiator", "click 108 111", "click 260 167", "status");
        // Mode 3 plus the click at row 111 picks Saturated. Creator's line still carries its old
        // created_skill and has no cooldown, which shows it was not involved.
        in(out, "skill tensura:creator mode 1 mastery 10/100 {created_skill:\"tensura:anti_skill\"}", "skill tensuracreation:saturated mode 1 mastery 0/100 temporary 600");
    }

    @Test
    void masteryAndLearningBonusOfEachHolder() {
        HostSession session = new HostSession();
        String out = session.run("learn tensuracreation:accelerator", "learn tensura:aura_slash", "learn tensuracreation:avenger",
                "learn tensuracreation:taker", "learn tensuracreation:skill_collector",
                "press tensuracreation:accelerator", "press tensura:aura_slash", "status");
        // With Avenger, Taker and Skill Collector held, one press moves both skills by the same
        // amount: Accelerator to 10 and Aura Slash to -90.
        in(out, "skill tensuracreation:accelerator mode 1 mastery 10/100");
        in(out, "skill tensura:aura_slash mode 1 mastery -90/100");
        // Skill Lord +5; Initiator adds nothing to mastery.
        out = session.run("forget tensuracreation:avenger", "forget tensuracreation:taker", "forget tensuracreation:skill_collector",
                "learn tensuracreation:skill_lord", "learn tensuracreation:initiator", "tick 200",
                "press tensuracreation:accelerator", "press tensura:aura_slash", "status");
        // The tick 200 lets the first presses' cooldowns run out. Each second press adds 6, which
        // is 1 plus Skill Lord's 5: Accelerator goes 10 to 16 and Aura Slash goes -90 to -84, with
        // Initiator adding nothing.
        in(out, "skill tensuracreation:accelerator mode 1 mastery 16/100");
        in(out, "skill tensura:aura_slash mode 1 mastery -84/100");
    }

    @Test
    void physicallyUnmatchedGivesBattewillsAtLeast100PointsAndIgnoresResistances() {
        HostSession session = new HostSession();
        // Entity numbers here: Dev is 1, Bob is 2 (created first, also holding Physically
        // Unmatched) and the zombie is 3. hurt 4 3 is a 4-point hit from the zombie and hurt 4 2
        // is a 4-point hit from Bob.
        String out = session.run("player Bob", "learn tensuracreation:physically_unmatched", "player Dev", "spawn minecraft:zombie",
                "learn tensuracreation:physically_unmatched", "learn tensuracreation:taker", "learn tensura:aura_slash",
                "learn tensuracreation:accelerator", "learn tensura:physical_attack_resistance",
                "press tensura:aura_slash", "status", "press tensura:aura_slash", "press tensuracreation:accelerator", "status",
                "hurt 4 3", "status", "hurt 4 2", "status");
        // the minimum replaces the holders' bonus; skills that are no Battewill keep the plain rule
        in(out, "skill tensura:aura_slash mode 1 mastery 0/100");
        // Aura Slash reads 0 after its first press and 100 after its second, while Accelerator,
        // which is no Battewill, only reaches 4 after one press.
        in(out, "skill tensura:aura_slash mode 1 mastery 100/100");
        in(out, "skill tensuracreation:accelerator mode 1 mastery 4/100");
        // a zombie's hit is halved by the resistance, Bob's (Physically Unmatched) is not
        in(out, "health 18.0/20.0");
        in(out, "health 14.0/20.0");
    }

    @Test
    void magiculeAndAuraGainOnKills() {
        HostSession session = new HostSession();
        String out = session.run(concat(new String[] {"learn tensuracreation:taker", "learn tensuracreation:avenger",
                "learn tensuracreation:skill_collector", "learn tensuracreation:initiator"}, killPig(2), new String[] {"status"}));
        // The maximum of 5017 is Taker's 5000 magicule (see the Taker tests) plus the 17 gained
        // from this kill. AP reads 10 of 10.
        in(out, "MP 17.000/5017.000 AP 10.000/10.000");
        out = session.run(concat(new String[] {"forget tensuracreation:taker", "forget tensuracreation:avenger",
                "forget tensuracreation:skill_collector", "forget tensuracreation:initiator", "learn tensuracreation:skill_lord"},
                killPig(3), new String[] {"status"}));
        // With the four holders forgotten and only Skill Lord held, current MP climbs from 17 to
        // 32. Only the prefix is matched because the maximum changed when Taker was dropped.
        in(out, "MP 32.000/");
        out = session.run(concat(new String[] {"learn tensuracreation:physically_unmatched"}, killPig(4), new String[] {"status"}));
        // Once Physically Unmatched is learned, the next kill leaves MP at 32 and puts AP at 40 of
        // 40.
        assertTrue(out.contains("MP 32.000/") && out.contains("AP 40.000/40.000"), out);

        // A fresh session whose config text sets physicallyUnmatchedMP = true gives a different
        // split: the same kill yields MP 5 and AP 20.
        session = new HostSession("physicallyUnmatchedMP = true\n");
        out = session.run(concat(new String[] {"learn tensuracreation:physically_unmatched"}, killPig(2), new String[] {"status"}));
        in(out, "MP 5.000/5.000 AP 20.000/20.000");
    }

    @Test
    void starvedLearnedTemporarilyOrWithFoodChainHeldGrantsNothing() {
        // The config puts Starved in uniqueSkills, which lets the later creation through Initiator
        // produce a temporary Starved.
        HostSession session = new HostSession("uniqueSkills = [\"tensura:starved\"]\n");
        session.run("learn tensuracreation:initiator");
        // Sends a creation request straight over the network channel, without the screen, naming
        // an id that is no skill. The next status then shows whether anything was charged for it.
        BetterTensuraNetwork.NETWORK.sendToServer(new RequestSkillCreationPacket(new ResourceLocation("tensura:nothing")));
        String out = session.run("status");
        // The newline right after mastery 0/100 requires that nothing else follows on Initiator's
        // line: no cooldown and no created_skill tag.
        in(out, "skill tensuracreation:initiator mode 1 mastery 0/100\n"); // refused: no skill, no cost
        out = session.run(concat(new String[] {"tick 12000", "mode tensuracreation:initiator 5"}, CREATE_FIRST, new String[] {"status"}));
        // The 12000-tick wait comes before the real creation through the screen; the chosen skill
        // arrives as a 600-tick temporary Starved.
        in(out, "skill tensura:starved mode 1 mastery 0/100 temporary 600");
        // A Starved that is only temporary triggers no Food Chain grant, in either the id or the
        // chat message.
        assertFalse(out.contains("food_chain") || out.contains("[Food Chain]"), out);
        // Starved is then learned for good while Food Chain is already held. The result is an
        // ordinary Starved with no temporary timer and no second Food Chain message.
        out = session.run("forget tensura:starved", "learn tensuracreation:food_chain", "learn tensura:starved", "status");
        in(out, "skill tensura:starved mode 1 mastery 0/100");
        assertFalse(out.contains("[Food Chain]") || out.contains("temporary"), out);
    }
}
