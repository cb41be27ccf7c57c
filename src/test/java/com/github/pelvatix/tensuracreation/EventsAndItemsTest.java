/*
 * Each test starts its own world through HostSession, runs typed actions and matches the printed
 * output with in and notIn. Some steps first change a skill instance or an item tag directly
 * through the host's player. Entities are numbered in spawn order: the default player is 1, and
 * each later mob or joined player takes the next number.
 */
package com.github.pelvatix.tensuracreation;

import static com.github.pelvatix.tensuracreation.HostSession.in;
import static com.github.pelvatix.tensuracreation.HostSession.notIn;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.UUID;

import org.junit.jupiter.api.Test;

import com.github.manasmods.manascore.api.skills.ManasSkill;
import com.github.manasmods.manascore.api.skills.ManasSkillInstance;
import com.github.manasmods.manascore.api.skills.SkillAPI;
import com.github.pelvatix.tensuracreation.ability.skill.unique.SakaiSkill;
import com.github.pelvatix.tensuracreation.registry.skill.AllSkills;

// Cursed chat, Initiator's respawn restore, Inverted Spear of Heaven, Yamato, Dr Faust and Sakai's scroll.
class EventsAndItemsTest {
    /**
     * matches() below needs the whole cursed line to be two or more of these words joined by
     * single spaces.
     */
    private static final String WORD = "(Salmon Roe|Salmon Flakes|Salmon|Bonito Flakes|Fish Flakes|Kelp|Mustard Leaf|Tuna|Tuna Mayo|Tuna Tuna)";
    // Initiator's common-skill screen offers Saturated alone (first row); the button creates it.
    private static final String ONLY_SATURATED = "commonSkills = [\"tensuracreation:saturated\"]\nuniqueSkills = [\"tensura:anti_skill\"]\n";
    /**
     * Picks the first row of Initiator's mode-3 screen and presses the button at 265,170, the spot
     * MenuSkillsTest's "gain" clicks.
     */
    private static final String[] CREATE = {"mode tensuracreation:initiator 3", "press tensuracreation:initiator", "click 110 100", "click 265 170"};

    /**
     * orElseThrow fails the test when the player does not own the skill.
     */
    private static ManasSkillInstance skill(HostSession s, ManasSkill skill) {
        return SkillAPI.getSkillsFrom(s.host.player()).getSkill(skill).orElseThrow();
    }

    @Test
    void cursedSpeechTurnsChatIntoSalmonWords() {
        HostSession s = new HostSession();
        String out = s.run("say hello there world", "learn tensuracreation:cursed_speech", "say hello there world");
        in(out, "<Dev> hello there world\n");
        // reduce keeps the last line starting with "<Dev>", the echo of the second say, sent after
        // Cursed Speech was learned.
        String cursed = out.lines().filter(l -> l.startsWith("<Dev>")).reduce((a, b) -> b).orElseThrow();
        assertTrue(cursed.matches("<Dev> " + WORD + "( " + WORD + ")+"), cursed);
        // A second player without the skill still chats normally.
        in(s.run("player Bob", "say hi you"), "<Bob> hi you\n");
        // Toggled on (needs mastery): speech is plain again.
        s.run("player Dev");
        skill(s, AllSkills.CURSED_SPEECH_SKILL.get()).setMastery(100);
        out = s.run("toggle tensuracreation:cursed_speech", "status", "say plain words");
        in(out, "skill tensuracreation:cursed_speech mode 1 mastery 100/100 toggled", "<Dev> plain words\n");
    }

    @Test
    void respawnRestoresTheCreatedSkillInTheFirstFreeSlot() {
        HostSession s = new HostSession(ONLY_SATURATED);
        String out = s.run("learn tensuracreation:initiator", "slot tensuracreation:initiator 0");
        out = s.run(CREATE);
        in(out, "You temporarily acquired the skill [Saturated].");
        // The 100 ticks before dying show in the restored state: 100 ticks are 5 seconds, so
        // cooldown and temporary time read 600 − 5 = 595.
        out = s.run("forget tensuracreation:saturated", "tick 100", "kill", "respawn", "status");
        // Initiator holds slot 0, so slot 1 is the first free slot for the restored Saturated,
        // which keeps its CreatorSkill tag.
        in(out, "[Dev] You have regained the skill: Saturated",
                "skill tensuracreation:initiator mode 3 mastery 10/100 cooldown 595 slot 0 {created_skill:\"tensuracreation:saturated\"}",
                "skill tensuracreation:saturated mode 1 mastery 0/100 temporary 595 slot 1 {CreatorSkill:1}");
    }

    @Test
    void respawnReportsEveryOtherPath() {
        HostSession s = new HostSession(ONLY_SATURATED);
        // Both respawns print the same message: first with no Initiator at all, then with an
        // Initiator that has created nothing.
        in(s.run("respawn", "learn tensuracreation:initiator", "respawn"), "[Dev] No creator skill found.\n[Dev] No creator skill found.");
        s.run(CREATE);
        in(s.run("respawn"), "[Dev] Player already has the skill: translation{key='tensuracreation.skill.saturated', args=[]}");
        // Another player owns it now: the unlock is refused.
        String out = s.run("forget tensuracreation:saturated", "player Bob", "player Dev",
                "/tensura_creation chose_owner \"tensuracreation:saturated\" Bob", "respawn", "status");
        // chose_owner made the second player owner of Saturated, so the respawn refuses to give it
        // back.
        in(out, "[Dev] This skill is owned by another player.", "[Dev] Failed to reacquire the skill: Saturated");
        notIn(out, "  skill tensuracreation:saturated");
        // Points created_skill at an id no skill is registered under, so the next respawn reports
        // it as invalid.
        skill(s, AllSkills.INITIATOR_SKILL.get()).getOrCreateTag().m_128359_("created_skill", "tensuracreation:no_such_skill");
        in(s.run("respawn"), "[Dev] Invalid skill: tensuracreation:no_such_skill");
        // A mastered Initiator brings Anti-Skill back at full mastery.
        ManasSkillInstance initiator = skill(s, AllSkills.INITIATOR_SKILL.get());
        initiator.setMastery(100);
        // The Initiator's mastery of 100 carries over: the restored Anti-Skill comes back at
        // 100/100.
        initiator.getOrCreateTag().m_128359_("created_skill", "tensura:anti_skill");
        out = s.run("respawn", "status");
        in(out, "You have regained the skill: Anti-Skill", "skill tensura:anti_skill mode 1 mastery 100/100 temporary");
    }

    @Test
    void invertedSpearOfHeavenSealsSkillsAndRejectsTheWeak() {
        HostSession s = new HostSession();
        String out = s.run("learn tensuracreation:physically_unmatched", "give tensuracreation:inverted_spear_of_heaven",
                "spawn minecraft:zombie", "attack 2", "status 2", "status");
        // status 2 is the zombie carrying the effect from the spear; the player's status shows the
        // spear at Damage:2 after one hit.
        in(out, "[particle] minecraft:enchant x15 @ 0.5 1.0 3.5", "[sound] minecraft:entity.player.attack.strong @ 0.5 0.5 3.5",
                "effect tensura:anti_skill amp 1 for 100t", "equipment mainhand 1 tensuracreation:inverted_spear_of_heaven {Damage:2}");
        // Without Physically Unmatched the same attack is refused and the spear leaves the main
        // hand.
        out = s.run("forget tensuracreation:physically_unmatched", "attack 2", "status");
        in(out, "[Dev actionbar] You lack the physical might to wield this weapon.");
        notIn(out, "equipment mainhand");
        // Bob (no Physically Unmatched) hits with it: no damage, spear gone.
        out = s.run("player Bob", "give tensuracreation:inverted_spear_of_heaven", "player Dev", "hurt 5 3", "status", "status 3");
        // "hurt 5 3" would leave 15.0 of 20.0 health if the hit counted; the test needs full
        // health and no spear in either status.
        in(out, "health 20.0/20.0");
        assertFalse(out.contains("health 15.0") || out.contains("equipment mainhand"), out);
    }

    @Test
    void yamatoNeedsMotivationAndHitsForEpTimesAThousandth() {
        HostSession s = new HostSession();
        String out = s.run("give tensuracreation:yamato", "attack", "status");
        in(out, "[Dev actionbar] You lack the Motivation to wield this weapon.");
        notIn(out, "equipment mainhand");
        // The hit comes before the swing: it is cancelled and the Yamato is gone, so a bare-handed hit follows.
        out = s.run("give tensuracreation:yamato", "spawn minecraft:zombie", "attack 2", "status", "status 2");
        in(out, "health 20.0/20.0");
        notIn(out, "equipment mainhand", "Motivation");
        // The bare-handed hit takes 0.9, leaving 19.1 of 20.0.
        in(s.run("attack 2", "status 2"), "health 19.1/20.0");
        // No path of the mod tags a stack with EP: tag it here, then hit Bob through the host.
        s.run("player Bob", "player Dev", "learn tensuracreation:motivation", "give tensuracreation:yamato");
        // 7000 EP times one thousandth is 7 damage, so the second player, entity 3, goes from 20.0
        // to 13.0.
        s.host.player().m_21205_().m_41784_().m_128347_("EP", 7000);
        out = s.run("attack 3", "status 3");
        in(out, "status of Bob", "health 13.0/20.0");
    }

    @Test
    void drFaustServesOnlyJackpotHolders() {
        HostSession s = new HostSession();
        String out = s.run("give tensuracreation:dr_faust head", "tick", "status");
        // Without Jackpot, Dr Faust put on the head ends up in the main hand instead.
        in(out, "[Dev actionbar] Dr Faust doesn't see you as worthy!", "equipment mainhand 1 tensuracreation:dr_faust"); // taken off, kept
        notIn(out, "equipment head");
        out = s.run("learn tensuracreation:jackpot", "give tensuracreation:dr_faust head", "tick", "status");
        // With Jackpot the head stays on, the armor reads 3 and Dr Faust is granted as a temporary
        // skill in slot 0.
        in(out, "[Dev actionbar] You gained Dr Faust temporary", "equipment head 1 tensuracreation:dr_faust",
                "armor=3 ", "skill tensuracreation:dr_faust mode 1 mastery 0/100 slot 0");
        out = s.run("give minecraft:air head", "tick", "status");
        in(out, "[Dev actionbar] You forgot Dr Faust temporary");
        notIn(out, "skill tensuracreation:dr_faust");
    }

    @Test
    void sakaiScrollMovesTheSphereRadiusWithinItsBounds() {
        HostSession s = new HostSession();
        // The player's UUID is the key SakaiSkill.RANGE is read with.
        UUID id = s.host.player().m_20148_();
        String out = s.run("learn tensuracreation:sakai", "scroll 1", "mode tensuracreation:sakai 3", "scroll 1");
        in(out, "[Dev actionbar] Sphere range: 11");
        // Only the scroll after mode 3 prints a Sphere message; the one before prints none.
        assertEquals(1, out.split("Sphere").length - 1, out);
        assertEquals(11, SakaiSkill.RANGE.get(id));
        // 11 + 25 would be 36, but the range stops at 30.
        for (int i = 0; i < 25; i++) s.run("scroll 1");
        assertEquals(30, SakaiSkill.RANGE.get(id));
        // 30 − 35 would be −5, but the range stops at 0, and one more step down still prints 0.
        for (int i = 0; i < 35; i++) s.run("scroll -1");
        in(s.run("scroll -1"), "Sphere range: 0");
        assertEquals(0, SakaiSkill.RANGE.get(id));
    }
}
