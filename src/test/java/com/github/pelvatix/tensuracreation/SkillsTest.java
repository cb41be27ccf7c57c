/*
 * Exercises each skill of the host through console scripts on HostSession, in one block of tests
 * per skill. A test sets up players, mobs, magicule, EP and modes with commands, then presses,
 * holds, toggles or slots the skill. It then matches the printed status, chat, action bar, sound,
 * particle and drop lines. Entities are numbered in creation order: Dev is 1, and each spawned mob
 * or added player takes the next number. A session keeps state between run calls, so later scripts
 * depend on earlier cooldowns, mastery and entity numbers. master from HostSession brings a skill
 * to mastered, config text passed to the constructor switches balanced or non-unique variants, and
 * a few tests reach into the host to equip or inspect items directly.
 */
package com.github.pelvatix.tensuracreation;

import static com.github.pelvatix.tensuracreation.HostSession.in;
import static com.github.pelvatix.tensuracreation.HostSession.master;
import static com.github.pelvatix.tensuracreation.HostSession.notIn;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;

import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.EnchantmentHelper;

// The skills, used through the console host: Accelerator, Avenger, Baby Face, Cursed Speech, Cycler, Daemon Trigger
// Scorch and Storm, Dragon Summoner, Gold Ruler, Jackpot (with the Dr Faust item and skill), Motivation, Physically
// Unmatched, Remote Bomb, Sakai, Saturated and Taker.
class SkillsTest {
    /**
     * Skill ids used by the scripts, plus DODGE, the sound line printed when Jackpot dodges. The
     * Jackpot tests count DODGE to work out the expected health.
     */
    private static final String ACC = "tensuracreation:accelerator", AVE = "tensuracreation:avenger", BABY = "tensuracreation:baby_face",
            CURSE = "tensuracreation:cursed_speech", SCORCH = "tensuracreation:daemon_trigger_scorch",
            STORM = "tensuracreation:daemon_trigger_storm", DRAGON = "tensuracreation:dragon_summoner", GOLD = "tensuracreation:gold_ruler";
    private static final String J = "tensuracreation:jackpot", DF = "tensuracreation:dr_faust", M = "tensuracreation:motivation",
            PU = "tensuracreation:physically_unmatched", RB = "tensuracreation:remote_bomb", SK = "tensuracreation:sakai",
            SAT = "tensuracreation:saturated", T = "tensuracreation:taker", DODGE = "[sound] minecraft:entity.player.attack.weak";

    /**
     * Returns the first health value that ends in .0 in the given status text. A value such as 9.6
     * does not match the pattern, so the search moves on to a later match or the assertion fails.
     */
    private static int health(String status) {
        Matcher m = Pattern.compile("health (\\d+)\\.0/").matcher(status);
        assertTrue(m.find(), status);
        return Integer.parseInt(m.group(1));
    }

    /**
     * Repeats the whole action list n times in order; for example, times(2, "a", "b") gives a, b,
     * a, b.
     */
    private static String[] times(int n, String... actions) {
        List<String> all = new ArrayList<>();
        for (int i = 0; i < n; i++) Collections.addAll(all, actions);
        return all.toArray(new String[0]);
    }

    /**
     * Counts literal occurrences of part. The text is split on the quoted pattern with limit -1,
     * which keeps trailing empty pieces, so k occurrences always give k + 1 pieces, even at the
     * end of the text.
     */
    private static int count(String out, String part) {
        return out.split(Pattern.quote(part), -1).length - 1;
    }

    // --- Accelerator ---
    @Test
    void acceleratorFastAndSlowGiveOthersTheirEffectOnlyIfAbsent() {
        HostSession s = new HostSession();
        // Entity 2 is the zombie. Fast gives others speed 255 for 240 ticks, and status 2 reads
        // that right after the press.
        String out = s.run("learn " + ACC, "spawn minecraft:zombie", "press " + ACC, "status 2");
        in(out, "effect minecraft:speed amp 255 for 240t");
        in(s.run("status"), "skill " + ACC + " mode 1 mastery 1/100 cooldown 10");
        // The caster itself gets no speed from Fast.
        notIn(s.run("status"), "minecraft:speed");
        // Slow is pressed twice, 200 ticks apart. The second press does not renew the effect that
        // is already there, so the zombie shows 240 - 200 = 40 ticks left.
        out = s.run("tick 200", "mode " + ACC + " 2", "press " + ACC, "tick 200", "press " + ACC, "status 2");
        in(out, "effect minecraft:slowness amp 255 for 40t");
    }

    @Test
    void acceleratorMasteredLastsLongerAndStrengthFollowsMasteryAndBalance() {
        HostSession s = new HostSession();
        // Mode 3 before mastery is refused with a message and gives no strength.
        String out = s.run("learn " + ACC, "mode " + ACC + " 3", "press " + ACC, "status");
        in(out, "[Dev] You need to master the skill to use this mode!");
        notIn(out, "minecraft:strength");
        master(s, ACC);
        out = s.run("press " + ACC, "status");
        // Mastered mode 3 gives strength and resistance 255 for 240 ticks, with a 60 cooldown.
        in(out, "effect minecraft:strength amp 255 for 240t", "effect minecraft:resistance amp 255 for 240t", "cooldown 60");
        // tick 1200 runs the 60-second cooldown out. Mastered Fast then gives the new pig (entity
        // 2) speed for 480 ticks, twice the unmastered 240.
        in(s.run("mode " + ACC + " 1", "tick 1200", "spawn minecraft:pig", "press " + ACC, "status 2"), "effect minecraft:speed amp 255 for 480t");

        HostSession balanced = new HostSession("balancedAccelerator = true\n");
        balanced.run("learn " + ACC, "mode " + ACC + " 3");
        master(balanced, ACC);
        // With balancedAccelerator, the mastered mode 3 gives amplifiers 10 and 2 instead of 255.
        in(balanced.run("press " + ACC, "status"), "effect minecraft:strength amp 10 for 240t", "effect minecraft:resistance amp 2 for 240t");
    }

    @Test
    void acceleratorToggledHitsBurnOrPoisonWhileMagiculeLasts() {
        HostSession s = new HostSession();
        String out = s.run("learn " + ACC, "spawn minecraft:pig", "set mp 9", "attack 2", "status 2");
        // Not toggled, Accelerator adds nothing to a plain hit.
        notIn(out, "burning");
        out = s.run("toggle " + ACC, "attack 2", "status 2", "status");
        // Toggled in mode 1, a hit sets the pig burning for 100 ticks and costs 5 MP: 9 falls to
        // 4.
        in(out, "(burning 100t)", "MP 4/9");
        out = s.run("mode " + ACC + " 2", "attack 2", "status 2");
        // In mode 2, with the 4 MP left, the hit adds no fatal poison.
        notIn(out, "fatal_poison");
        out = s.run("set mp 100", "attack 2", "status 2");
        // Once MP is set to 100, the mode-2 hit adds slowness 2 and fatal poison 1, each for 240
        // ticks.
        in(out, "effect minecraft:slowness amp 2 for 240t", "effect tensura:fatal_poison amp 1 for 240t");
    }

    // --- Avenger ---
    @Test
    void avengerInSlotInheritsTheKillersSkillsOnDeath() {
        HostSession s = new HostSession();
        // Bob (entity 2) holds Accelerator and four Tensura skills. Dev holds Avenger in slot 0.
        s.run("player Bob", "learn " + ACC, "learn tensura:self_regeneration", "learn tensura:flame_transform", "learn tensura:magic_sense",
                "learn tensura:magic_resistance", "player Dev", "learn " + AVE, "slot " + AVE + " 0");
        // hurt 100 2 is a killing hit from Bob. After the respawn, Dev holds Bob's skills except
        // Magic Resistance, and the inherited Accelerator shows mastery 4.
        String out = s.run("hurt 100 2", "respawn", "status");
        in(out, "[Dev] You acquired the skill [Accelerator].", "[Dev] You acquired the skill [Self-Regeneration].",
                "skill " + ACC + " mode 1 mastery 4/100", "skill tensura:flame_transform", "skill tensura:magic_sense", "skill tensura:self_regeneration");
        notIn(out, "skill tensura:magic_resistance");
    }

    @Test
    void avengerNeedsSlotOrMasteredToggleAKillerAndSkipsUniquesWhenBalanced() {
        HostSession s = new HostSession("balancedAvenger = true\n");
        s.run("player Bob", "learn " + ACC, "learn tensura:self_regeneration", "player Dev", "learn " + AVE);
        // Avenger learned but neither slotted nor toggled: dying to Bob gives nothing.
        notIn(s.run("hurt 100 2", "respawn"), "acquired");
        // Slotted now, but the hit names no killer, so again nothing is inherited.
        notIn(s.run("slot " + AVE + " 0", "hurt 100", "respawn"), "acquired");
        // Slotted and killed by Bob: balancedAvenger passes Self-Regeneration and leaves out
        // Accelerator.
        String out = s.run("hurt 100 2", "respawn", "status");
        in(out, "You acquired the skill [Self-Regeneration].");
        notIn(out, "Accelerator", "skill " + ACC);

        HostSession t = new HostSession();
        t.run("player Bob", "learn " + ACC, "player Dev", "learn " + AVE);
        master(t, AVE);
        // In an unbalanced session, a mastered and toggled Avenger inherits without a slot, and
        // Accelerator comes through.
        in(t.run("toggle " + AVE, "hurt 100 2"), "You acquired the skill [Accelerator].");
    }

    // --- Baby Face ---
    @Test
    void babyFaceAnalyticCyclesModeWhenCrouchingAndTogglesLevelWhenStanding() {
        HostSession s = new HostSession();
        // A standing press turns analysis on at level 1, distance 5, and the next standing press
        // turns it off.
        in(s.run("learn " + BABY, "press " + BABY, "status"), "analysis level 1 distance 5");
        notIn(s.run("press " + BABY, "status"), "analysis level");
        // While crouching, each press moves the analysis target on: entities, then blocks, then
        // both.
        in(s.run("sneak on", "press " + BABY, "press " + BABY, "press " + BABY),
                "[Dev actionbar] Analyzing: entities", "[Dev actionbar] Analyzing: blocks", "[Dev actionbar] Analyzing: entities and blocks");
        master(s, BABY);
        // Once mastered, turning analysis on gives level 2, distance 10.
        in(s.run("sneak off", "press " + BABY, "status"), "analysis level 2 distance 10");
    }

    @Test
    void babyFaceBeBredByAPlayerMakesAnOwnedCloneWithTheTargetsSkills() {
        HostSession s = new HostSession();
        // Bob (entity 2) has EP 500 and two skills. Dev has EP 1000 and Baby Face in mode 3.
        s.run("player Bob", "learn tensura:self_regeneration", "learn tensura:magic_resistance", "set ep 500", "player Dev",
                "learn " + BABY, "mode " + BABY + " 3", "set ep 1000");
        // The clone becomes entity 3, owned and temporarily owned by Dev, with EP 700. It keeps
        // Self-Regeneration and leaves out Magic Resistance, and the press earns mastery 1 and
        // cooldown 10.
        String out = s.run("look 2", "press " + BABY, "status 3", "status");
        in(out, "[Dev] Successfully got bred!", "#3 Clone", "EP 700 owner Dev temporary owner Dev",
                "skill tensura:self_regeneration", "skill " + BABY + " mode 3 mastery 1/100 cooldown 10");
        notIn(out, "skill tensura:magic_resistance");
    }

    @Test
    void babyFaceBeBredByAMobCopiesItTamedAndNeedsATarget() {
        HostSession s = new HostSession();
        String out = s.run("learn " + BABY, "mode " + BABY + " 3", "press " + BABY, "status");
        in(out, "[Dev] No target found!");
        // A press with no target costs neither cooldown nor mastery.
        notIn(out, "cooldown", "mastery 1/100");
        // The wolf is entity 2 and its copy entity 3. The copy has the wolf's 9.6 health, is tamed
        // by Dev and has EP 280.
        out = s.run("tick 200", "set ep 1000", "spawn minecraft:wolf", "look 2", "press " + BABY, "status 3");
        in(out, "#3 Wolf", "health 9.6/9.6", "minecraft:generic.max_health=9.600", "EP 280 owner Dev (tamed)");
    }

    @Test
    void babyFaceBreedMakesACloneOfTheCasterWithItsAllowedSkillsAndEffects() {
        HostSession s = new HostSession();
        // Scorch is pressed first so that Dev carries strength 15 for the offspring to share; Dev
        // has EP 1000.
        s.run("learn " + BABY, "learn tensura:self_regeneration", "learn tensura:magic_resistance", "learn " + SCORCH,
                "press " + SCORCH, "mode " + BABY + " 2", "set ep 1000");
        // With nothing looked at, breeding finds no target.
        in(s.run("press " + BABY), "[Dev] No target found!");
        String out = s.run("tick 200", "spawn minecraft:pig", "look 2", "press " + BABY, "status 3");
        // The offspring (entity 3) has 24 health, EP 200, Dev's strength 15 and Dev's skills other
        // than Magic Resistance, Baby Face included.
        in(out, "[Dev] Successfully breed something!", "health 24.0/24.0", "EP 200", "effect minecraft:strength amp 15",
                "skill tensura:self_regeneration", "skill " + BABY);
        notIn(out, "skill tensura:magic_resistance");

        HostSession balanced = new HostSession("balancedBabyFace = true\n");
        balanced.run("learn " + BABY, "learn tensura:self_regeneration", "mode " + BABY + " 2", "spawn minecraft:pig", "look 2");
        out = balanced.run("press " + BABY, "status 3");
        in(out, "skill tensura:self_regeneration");
        // With balancedBabyFace, the offspring still gets Self-Regeneration but not Baby Face
        // itself.
        notIn(out, "skill " + BABY);
    }

    @Test
    void babyFaceStdConsumesTheSoulsOfWeakerEntities() {
        HostSession s = new HostSession();
        // Dev, at EP 150, consumes souls in mode 4 with a wolf (entity 2) and a zombie (entity 3)
        // nearby.
        s.run("learn " + BABY, "mode " + BABY + " 4", "spawn minecraft:wolf", "spawn minecraft:zombie", "set ep 150", "press " + BABY);
        in(s.run("status 2"), "(dead)");
        // Only the wolf dies; the zombie survives.
        notIn(s.run("status 3"), "(dead)");
    }

    // --- Cursed Speech ---
    @Test
    void cursedSpeechExplodeNeedsATarget() {
        HostSession s = new HostSession();
        // With no target, Explode sets no cooldown.
        notIn(s.run("learn " + CURSE, "press " + CURSE, "status"), "cooldown");
        String out = s.run("spawn minecraft:pig", "look 2", "press " + CURSE, "status 2", "status");
        // The pig (entity 2) dies in an explosion, and Dev's skill shows mastery 1 and cooldown
        // 10.
        in(out, "[sound] minecraft:entity.generic.explode", "(dead)", "mastery 1/100 cooldown 10");
    }

    @Test
    void cursedSpeechSlowSpeedAndFloatLastLongerSlowWhenMastered() {
        HostSession s = new HostSession();
        s.run("learn " + CURSE, "spawn minecraft:zombie", "look 2");
        // Slow, Speed and Float are used 100 ticks apart, and the zombie is read at the end.
        String out = s.run("mode " + CURSE + " 2", "press " + CURSE, "tick 100", "mode " + CURSE + " 3", "press " + CURSE,
                "tick 100", "mode " + CURSE + " 4", "press " + CURSE, "status 2", "status");
        // Slow, given 200 ticks earlier, shows 240 - 200 = 40 ticks left, and Speed, given 100
        // ticks earlier, shows 240 - 100 = 140. Levitation shows 20 ticks. Three uses give mastery
        // 3, and the last sets cooldown 5.
        in(out, "effect minecraft:slowness amp 3 for 40t", "effect minecraft:speed amp 3 for 140t",
                "effect minecraft:levitation amp 255 for 20t", "mastery 3/100 cooldown 5");
        master(s, CURSE);
        // Mastered Slow, read right after the press, lasts 480 ticks.
        in(s.run("tick 100", "mode " + CURSE + " 2", "press " + CURSE, "status 2"), "effect minecraft:slowness amp 3 for 480t");
    }

    @Test
    void cursedSpeechKillYourSelfScalesWithMagiculeAndHealHeals() {
        HostSession s = new HostSession();
        s.run("learn " + CURSE, "spawn minecraft:zombie", "look 2", "mode " + CURSE + " 5");
        // At default MP, mode 5 takes the zombie from 20.0 to 19.1.
        in(s.run("press " + CURSE, "status 2"), "health 19.1/20.0");
        String out = s.run("tick 300", "set mp 10000", "press " + CURSE, "status 2", "status");
        // With 10000 MP the same mode drops the zombie to 9.2 and sets cooldown 15.
        in(out, "health 9.2/20.0", "cooldown 15");
        // Mode 7 heals the zombie back to full.
        in(s.run("tick 300", "mode " + CURSE + " 7", "press " + CURSE, "status 2"), "health 20.0/20.0");
    }

    @Test
    void cursedSpeechGiveMeYourSkillsCopiesOnlyAllowedSkills() {
        HostSession s = new HostSession();
        s.run("player Bob", "learn tensura:magic_resistance", "player Dev", "learn " + CURSE, "mode " + CURSE + " 6", "look 2");
        // Against Bob in survival, the attempt fails and still sets cooldown 5.
        in(s.run("press " + CURSE, "status"), "[Dev] Activation failed.", "cooldown 5");
        s.run("/gamemode creative Bob", "tick 100");
        // With Bob in creative, the press prints no failure and sets no cooldown.
        notIn(s.run("press " + CURSE, "status"), "Activation failed", "cooldown");

        HostSession balanced = new HostSession("balancedCursedSpeech = true\n");
        balanced.run("player Bob", "learn " + ACC, "player Dev", "learn " + CURSE, "mode " + CURSE + " 6", "look 2");
        // Under balancedCursedSpeech, a Bob holding only Accelerator also makes the attempt fail,
        // with cooldown 5.
        in(balanced.run("press " + CURSE, "status"), "[Dev] Activation failed.", "cooldown 5");

        HostSession t = new HostSession();
        t.run("player Bob", "learn " + ACC, "player Dev", "learn " + CURSE, "mode " + CURSE + " 6", "look 2");
        // a 51 % roll: pressed again after each failure's 5 s cooldown until it takes
        String out = MenuSkillsTest.until(t, "[Dev] You acquired the skill [Accelerator].", "press " + CURSE + "\nstatus\ntick 100");
        // A successful copy sets cooldown 10 instead of the failure's 5.
        in(out, "[Dev] You acquired the skill [Accelerator].", "skill " + ACC, "cooldown 10");
    }

    @Test
    void cursedSpeechTameMindControlsAndCrouchingReleases() {
        HostSession s = new HostSession();
        s.run("learn " + CURSE, "spawn minecraft:wolf", "look 2", "mode " + CURSE + " 8");
        String out = s.run("press " + CURSE, "status 2");
        // At default MP, Tame neither mind-controls nor owns the wolf.
        notIn(out, "mind_control", "owner");
        out = s.run("set mp 5000", "tick 100", "press " + CURSE, "status 2", "status");
        // With 5000 MP, the wolf gets mind control for 12000 ticks and is tamed and temporarily
        // owned by Dev, at a cost of 75 MP (5000 to 4925).
        in(out, "effect tensura:mind_control amp 0 for 12000t", "EP 80 owner Dev (tamed) temporary owner Dev", "MP 4925/5000");
        out = s.run("tick 100", "sneak on", "press " + CURSE, "status 2");
        // A crouching press releases the wolf: no effect and no owner remain.
        notIn(out, "mind_control", "owner");

        HostSession t = new HostSession();
        t.run("player Bob", "learn tensura:spiritual_attack_resistance", "player Dev", "learn " + CURSE, "mode " + CURSE + " 8", "set mp 5000");
        // Against Bob, who holds Spiritual Attack Resistance, mind control lasts 6000 ticks, half
        // of 12000.
        in(t.run("look 2", "press " + CURSE, "status 2"), "effect tensura:mind_control amp 0 for 6000t");
    }

    // --- Cycler ---
    @Test
    void cyclerGrantsARandomSkillAndSwitchesItEveryDay() {
        HostSession s = new HostSession();
        String out = s.run("learn tensuracreation:cycler", "status");
        // Learning Cycler grants a random skill at once and records switch tick 0.
        in(out, "[Dev] You acquired the skill [", "CyclerSkillLastSwitchTick:0");
        // The granted skill is random, so only its slot and NoMagiculeCost tag are matched.
        assertTrue(Pattern.compile("slot \\d \\{NoMagiculeCost:1}").matcher(out).find(), out);
        // The next switch is due in 1200 s, which is 24000 ticks.
        in(s.run("press tensuracreation:cycler"), "[Dev actionbar] Next switch in: 1200s");
        // After 1000 ticks (50 s) and a respawn, 1200 - 50 = 1150 s remain.
        in(s.run("tick 1000", "respawn", "press tensuracreation:cycler"), "Next switch in: 1150s");
        out = s.run("tick 23000", "status");
        // At tick 24000 the switch happens, and the new switch tick is stored.
        in(out, "[Dev] Removed old skill", "CyclerSkillLastSwitchTick:24000");
        // The old skill is removed before the new one is announced.
        assertTrue(out.indexOf("You acquired the skill [") > out.indexOf("Removed old skill"), out);
        // a player who lost Cycler gets no more switches
        s.run("player Bob", "learn tensuracreation:cycler", "forget tensuracreation:cycler");
        notIn(s.run("tick 24000"), "[Bob]");
    }

    // --- Daemon Trigger Scorch ---
    @Test
    void scorchDaemonTriggerRestoresAndBuffsThenRollsBackOnTimer() {
        HostSession s = new HostSession();
        // Dev summons a dragon with some of the 5000 MP and takes 5 damage first, so Scorch's
        // restore shows on both health and MP.
        s.run("learn " + SCORCH, "learn " + DRAGON, "set mp 5000", "press " + DRAGON, "hurt 5");
        String out = s.run("press " + SCORCH, "status");
        // Scorch fills health and MP and gives effects for 3600 ticks, flight, armor 30 and
        // movement speed 0.220. It sets cooldown 1500.
        in(out, "health 20.0/20.0", "MP 5000/5000", "effect minecraft:strength amp 15 for 3600t", "effect tensura:beast_transformation amp 15 for 3600t",
                "effect tensura:instant_regeneration amp 0 for 3600t", "(may fly)", "cooldown 1500",
                "minecraft:generic.movement_speed=0.220", "minecraft:generic.armor=30 ");
        in(s.run("tick 2400", "status"), "(may fly)");
        // At 2400 + 1300 = 3700 ticks, past the 3600, flight ends and speed and armor return to
        // 0.100 and 0.
        out = s.run("tick 1300", "status");
        notIn(out, "(may fly)");
        in(out, "minecraft:generic.movement_speed=0.100", "minecraft:generic.armor=0 ");
        HostSession creative = new HostSession();
        // A creative player still may fly after the timer ends.
        in(creative.run("/gamemode creative", "learn " + SCORCH, "press " + SCORCH, "tick 3600", "status"), "(may fly)");
    }

    @Test
    void scorchSinNeedsMasteryAndDeathRollsBack() {
        HostSession s = new HostSession();
        // Sin (mode 2) is refused before mastery.
        in(s.run("learn " + SCORCH, "mode " + SCORCH + " 2", "press " + SCORCH), "[Dev actionbar] Skill must be mastered!");
        master(s, SCORCH);
        String out = s.run("press " + SCORCH, "status");
        // Mastered Sin gives strength 44 and instant regeneration 1 for 18000 ticks, with cooldown
        // 600.
        in(out, "effect minecraft:strength amp 44 for 18000t", "effect tensura:instant_regeneration amp 1 for 18000t", "(may fly)", "cooldown 600");
        // Death during Sin ends flight.
        notIn(s.run("kill", "status"), "(may fly)");
        // so does logging out
        s.run("player Bob", "learn " + SCORCH, "mode " + SCORCH + " 2");
        master(s, SCORCH);
        // Bob (entity 2) uses Sin and leaves. His status, read by number, shows base armor and
        // speed and no flight.
        out = s.run("press " + SCORCH, "leave Bob", "status #2");
        in(out, "status of Bob", "minecraft:generic.armor=0 ", "minecraft:generic.movement_speed=0.100");
        notIn(out, "(may fly)");
    }

    @Test
    void scorchSinUsedAgainWhileActiveStillRollsBackFlight() {
        HostSession s = new HostSession();
        s.run("learn " + SCORCH, "mode " + SCORCH + " 2");
        master(s, SCORCH);
        // The second press at 12000 ticks (600 s) lands just as the 600 cooldown ends.
        in(s.run("press " + SCORCH, "tick 12000", "press " + SCORCH, "status"), "(may fly)", "cooldown 600");
        // Flight is still gone 18000 ticks later, so the second press did not leave it on past its
        // timer.
        notIn(s.run("tick 18000", "status"), "(may fly)");
    }

    @Test
    void scorchBlackHoleCostsMagiculeAndCrushesWhatIsNearItsCentre() {
        HostSession s = new HostSession();
        // Black Hole needs 10000 MP, so 9999 is refused.
        in(s.run("learn " + SCORCH, "mode " + SCORCH + " 3", "set mp 9999", "press " + SCORCH), "[Dev] You dont have enough mp");
        String out = s.run("set mp 20000", "spawn minecraft:zombie", "press " + SCORCH, "status 2", "status");
        // 20000 MP falls to 10000, and the zombie is not dead yet.
        in(out, "[particle] minecraft:portal", "MP 10000/20000", "mastery 1/100 cooldown 600");
        notIn(out, "(dead)");
        // Mode 1 shows no cooldown while mode 3 is cooling, so cooldowns are kept per mode.
        notIn(s.run("mode " + SCORCH + " 1", "status"), "cooldown");
        // 100 ticks (5 s) later the zombie is dead and mode 3's cooldown reads 600 - 100 = 500.
        in(s.run("tick 100", "status 2", "mode " + SCORCH + " 3", "status"), "(dead)", "cooldown 500");
        master(s, SCORCH);
        // Mastered Black Hole, used once the cooldown is over, sets cooldown 200.
        in(s.run("tick 12000", "press " + SCORCH, "status"), "MP 9000/20000", "cooldown 200");
    }

    // --- Daemon Trigger Storm ---
    @Test
    void stormDaemonTriggerNeedsYamatoEnchantsItAndRollsBackOnTimer() {
        HostSession s = new HostSession();
        // Storm refuses to start unless Yamato is held.
        in(s.run("learn " + STORM, "press " + STORM), "[Dev actionbar] You need to hold Yamato to use this mode!");
        String out = s.run("give tensuracreation:yamato", "press " + STORM, "status");
        // During the trigger Yamato carries sharpness 80 and severance 15, and Dev gets speed
        // 0.220, armor 30, flight and strength 15 for 3600 ticks.
        in(out, "minecraft:generic.movement_speed=0.220", "minecraft:generic.armor=30", "{id:\"minecraft:sharpness\",lvl:80}",
                "{id:\"tensura:severance\",lvl:15}", "(may fly)", "effect minecraft:strength amp 15 for 3600t", "cooldown 1500");
        in(s.run("/gamemode survival", "tick 2400", "status"), "(may fly)");
        out = s.run("tick 1300", "status");
        in(out, "minecraft:generic.movement_speed=0.100", "minecraft:generic.armor=0 ");
        // When the timer ends, the enchantments go along with flight and the attribute boosts.
        notIn(out, "sharpness", "(may fly)");
    }

    @Test
    void stormSinNeedsMasteryAndYamatoAndDeathRollsBack() {
        HostSession s = new HostSession();
        // Sin checks mastery first, even with Yamato in hand.
        in(s.run("learn " + STORM, "mode " + STORM + " 2", "give tensuracreation:yamato", "press " + STORM), "Skill must be mastered!");
        master(s, STORM);
        // Once mastered, a stick in hand is refused.
        in(s.run("give minecraft:stick", "press " + STORM), "You need to hold Yamato to use this mode!");
        String out = s.run("give tensuracreation:yamato", "press " + STORM, "status");
        // Mastered Sin gives speed 0.270, sharpness 140, severance 25 and strength 44 for 18000
        // ticks.
        in(out, "movement_speed=0.270", "{id:\"minecraft:sharpness\",lvl:140}", "{id:\"tensura:severance\",lvl:25}",
                "effect minecraft:strength amp 44 for 18000t", "cooldown 600");
        out = s.run("kill", "status");
        // Death ends Sin: base speed and armor return and Yamato drops as an item.
        in(out, "minecraft:generic.movement_speed=0.100", "minecraft:generic.armor=0 ", "[drop] 1 tensuracreation:yamato");
        notIn(out, "(may fly)");
        // so does logging out
        s.run("player Bob", "learn " + STORM, "mode " + STORM + " 2", "give tensuracreation:yamato");
        master(s, STORM);
        out = s.run("press " + STORM, "leave Bob", "status #2");
        in(out, "status of Bob", "minecraft:generic.armor=0 ", "minecraft:generic.movement_speed=0.100", "tensuracreation:yamato");
        // Bob keeps Yamato after leaving, but without the Sin enchantment level.
        notIn(out, "(may fly)", "lvl:140");
    }

    @Test
    void stormSinUsedAgainWhileActiveRollsBackToTheFirstValuesOnTheEnchantedBlade() {
        HostSession s = new HostSession();
        s.run("learn " + STORM, "mode " + STORM + " 2", "give tensuracreation:yamato");
        master(s, STORM);
        // Keeps the stack object itself, taken before the trigger, so its enchantments can be read
        // after the blade has left the hand.
        ItemStack yamato = s.host.player().m_21205_();
        in(s.run("press " + STORM, "tick 12000", "press " + STORM, "status"), "movement_speed=0.270", "cooldown 600");
        // The stick replaces the blade in hand before the rollback at 30000 ticks.
        String out = s.run("give minecraft:stick", "tick 18000", "status");
        in(out, "minecraft:generic.movement_speed=0.100", "minecraft:generic.armor=0 ");
        notIn(out, "(may fly)");
        // Even out of hand, the kept blade ends the timer with no enchantments left.
        assertTrue(EnchantmentHelper.m_44831_(yamato).isEmpty(), yamato.toString());
    }

    @Test
    void stormDoppelgangerCopiesTheCasterForHalfItsMagicule() {
        HostSession s = new HostSession();
        s.run("learn " + STORM, "learn " + DRAGON, "learn tensura:self_regeneration", "mode " + STORM + " 3", "give tensuracreation:yamato");
        // With 1500 MP and a dragon summoned first, the Doppelganger press without crouching makes
        // no clone and sets no cooldown.
        String out = s.run("set mp 1500", "press " + DRAGON, "press " + STORM, "status");
        notIn(out, "Clone", "cooldown");
        out = s.run("set mp 1000", "sneak on", "press " + STORM, "status 3", "status");
        // A crouching press with 1000 MP makes clone 3, holding Yamato, tamed by Dev and keeping
        // Self-Regeneration. The clone's EP of 550 and Dev's remaining MP of 450 add up to the
        // 1000 Dev had.
        in(out, "#3 Clone", "(tensura:clone_slim)", "health 20.0/20.0", "equipment mainhand 1 tensuracreation:yamato",
                "EP 550 owner Dev (tamed)", "skill tensura:self_regeneration", "MP 450/1000", "mastery 1/100 cooldown 600");
    }

    // --- Dragon Summoner ---
    @Test
    void dragonSummonerSummonsOneOwnedDragonOfEachKindAndAge() {
        HostSession s = new HostSession();
        // 111000 MP pays for the three summons, after which MP reads 0.
        s.run("learn " + DRAGON, "set mp 111000");
        String out = s.run("press " + DRAGON, "status 2");
        // Mode 1 is the Fire Dragon at age 0, with health checked between 20 and 112.
        in(out, "#2 Fire Dragon", "owner Dev age 0t");
        assertTrue(health(out) >= 20 && health(out) <= 112, out);
        out = s.run("mode " + DRAGON + " 5", "press " + DRAGON, "status 3");
        // Mode 5 is the Ice Dragon at age 1200000 ticks, with health between 212 and 304.
        in(out, "#3 Ice Dragon", "owner Dev age 1200000t");
        assertTrue(health(out) >= 212 && health(out) <= 304, out);
        out = s.run("mode " + DRAGON + " 9", "press " + DRAGON, "status 4", "status 3", "status");
        // Mode 9 is the Lightning Dragon at age 2400000. The Ice Dragon summoned before it is now
        // dead, and MP is down to 0.
        in(out, "#4 Lightning Dragon", "owner Dev age 2400000t", "status of Ice Dragon (iceandfire:ice_dragon) @ 0.5 0.0 10.5 (dead)",
                "MP 0/111000", "mastery 3/100");
        assertTrue(health(out) >= 404 && health(out) <= 500, out);
        // A further press makes no fifth entity.
        notIn(s.run("press " + DRAGON), "#5");
    }

    @Test
    void dragonSummonerClearsTheDropsOfOwnedDragonsOnly() {
        HostSession s = new HostSession();
        s.run("learn " + DRAGON, "learn " + CURSE, "set mp 200000", "press " + DRAGON, "spawn iceandfire:fire_dragon");
        // Gives the owned dragon (2) and the wild one (3) an iron helmet, so any drop would show
        // in the output.
        for (int n : new int[] {2, 3}) ((LivingEntity) s.host.entity(n)).m_8061_(EquipmentSlot.HEAD, new ItemStack(Items.IRON_HELMET));
        // A second Fire Dragon summon (4) leaves the first owned one dead with no drop.
        String out = s.run("look 3", "press " + DRAGON, "status 2", "status 4");
        in(out, "(dead)", "status of Fire Dragon (iceandfire:fire_dragon) @ 0.5 0.5 ");
        notIn(out, "[drop]");
        // The wild dragon, killed by Cursed Speech, does drop its helmet.
        in(s.run("mode " + CURSE + " 5", "press " + CURSE), "[drop] 1 minecraft:iron_helmet");
    }

    @Test
    void dragonSummonerSparesTamedDragonsAndKeepsTheirDrops() {
        HostSession s = new HostSession();
        // The wild Fire Dragon (2) is tamed through Cursed Speech mode 8 before any summon.
        s.run("learn " + DRAGON, "learn " + CURSE, "set mp 200000", "spawn iceandfire:fire_dragon", "look 2", "mode " + CURSE + " 8", "press " + CURSE);
        ((LivingEntity) s.host.entity(2)).m_8061_(EquipmentSlot.HEAD, new ItemStack(Items.IRON_HELMET));
        String out = s.run("press " + DRAGON, "status 2");
        // The summon becomes entity 3, and the tamed dragon stays alive.
        in(out, "#3 Fire Dragon", "owner Dev (tamed)");
        notIn(out, "(dead)");
        // Killed later, the tamed dragon drops its helmet.
        in(s.run("tick 100", "mode " + CURSE + " 5", "press " + CURSE, "status 2"), "(dead)", "[drop] 1 minecraft:iron_helmet");
    }

    // --- Gold Ruler ---
    @Test
    void goldRulerGivesArmorAndPiglinsCannotHurtItsHolder() {
        HostSession s = new HostSession();
        String out = s.run("learn " + GOLD, "tick", "spawn minecraft:piglin", "hurt 5 2", "status");
        // Holding Gold Ruler gives armor 11, and the piglin's (entity 2) 5-point hit leaves health
        // at 20.
        in(out, "minecraft:generic.armor=11 ", "health 20.0/20.0");
        out = s.run("forget " + GOLD, "tick", "hurt 5 2", "status");
        // Once it is forgotten, armor is 0 and the same hit lands: 20 - 5 = 15.
        in(out, "minecraft:generic.armor=0 ", "health 15.0/20.0");
    }

    @Test
    void goldRulerSpiritualDominationTakesAMobAfterHoldingAndCrouchingReleasesIt() {
        HostSession s = new HostSession();
        // Pressing marks the looked-at wolf; the skill data holds the target and heldSeconds 0.
        in(s.run("learn " + GOLD, "spawn minecraft:wolf", "look 2", "press " + GOLD, "status"), "{targetDesire:0,target:[", "heldSeconds:0}");
        String out = s.run("hold " + GOLD + " 1182", "status 2", "status");
        // Held 1182 ticks, the display reaches 59 / 60 s and the wolf ends tamed and temporarily
        // owned by Dev. The tag then drops its target and resets heldSeconds to 0.
        in(out, "[Dev actionbar] Held for 59 / 60 s", "EP 80 owner Dev (tamed) temporary owner Dev", "mastery 11/100 {targetDesire:0,heldSeconds:0}");
        out = s.run("release " + GOLD, "sneak on", "press " + GOLD, "status 2");
        // A crouching press frees the wolf: no owner remains.
        notIn(out, "owner");
    }

    @Test
    void goldRulerDominationRefusesWhatItCannotControl() {
        HostSession s = new HostSession();
        s.run("learn " + GOLD);
        // Holding 21 ticks with nothing marked shows 0 s.
        in(s.run("hold " + GOLD + " 21", "release " + GOLD), "[Dev actionbar] Held for 0 s");
        s.run("player Bob", "player Dev", "/gamemode creative Bob", "look 2");
        // Bob (entity 2) in creative cannot be marked.
        notIn(s.run("press " + GOLD, "status"), "target:[");
        notIn(s.run("hold " + GOLD + " 5", "release " + GOLD), "[Dev] Activation failed.", "/ 60 s"); // not marked: not tried
        s.run("/gamemode survival Bob", "/gamerule noPlayerMindControl true");
        // The noPlayerMindControl game rule also stops a player being marked.
        notIn(s.run("press " + GOLD, "status"), "target:[");
        // A player needs 30 s. Holding 40 ticks stores heldSeconds 2 while the display reads 1 /
        // 30 s.
        in(s.run("/gamerule noPlayerMindControl false", "press " + GOLD, "hold " + GOLD + " 40", "status"), "Held for 1 / 30 s", "target:[", "heldSeconds:2,");
        // Turning Bob creative during the hold makes the activation fail.
        in(s.run("/gamemode creative Bob", "hold " + GOLD + " 1", "/gamemode survival Bob"), "[Dev] Activation failed.");
        // Holding while crouching adds nothing, so heldSeconds stays at 2.
        in(s.run("sneak on", "hold " + GOLD + " 100", "status"), "heldSeconds:2,");
        String out = s.run("release " + GOLD, "status");
        // Releasing clears both the count and the target.
        in(out, "heldSeconds:0");
        notIn(out, "target:[");
        in(s.run("sneak off", "press " + GOLD, "status"), "target:[");
        // After 100 ticks without a hold, the mark has gone.
        notIn(s.run("tick 100", "status"), "target:[");

        HostSession t = new HostSession(); // Dev's own wolf (a Baby Face offspring of #2, which then dies) is an ally
        t.run("learn " + BABY, "mode " + BABY + " 3", "set ep 1000", "spawn minecraft:wolf", "look 2", "press " + BABY, "tick 200",
                "mode " + BABY + " 4", "set ep 200", "press " + BABY, "learn " + GOLD, "look 3");
        // Dev's own wolf (3) cannot be marked, and a long hold gives no temporary ownership.
        notIn(t.run("press " + GOLD, "status"), "target:[");
        notIn(t.run("hold " + GOLD + " 1300", "status 3"), "temporary owner");
    }

    @Test
    void goldTouchTurnsTheHeldItemToGold() {
        HostSession s = new HostSession();
        s.run("learn " + GOLD, "mode " + GOLD + " 2");
        // Each pair is the held item before and after Gold Touch. The last pair shows that an item
        // already golden is left unchanged.
        String[][] cases = {{"iron_sword", "golden_sword"}, {"iron_pickaxe", "golden_pickaxe"}, {"iron_helmet", "golden_helmet"},
                {"iron_horse_armor", "golden_horse_armor"}, {"carrot", "gold_block"}, {"apple", "golden_apple"}, {"arrow", "spectral_arrow"}, {"compass", "clock"},
                {"stick", "gold_ingot"}, {"golden_carrot", "golden_carrot"}};
        for (String[] c : cases) {
            in(s.run("give minecraft:" + c[0], "press " + GOLD, "status"), "equipment mainhand 1 minecraft:" + c[1]);
        }
    }

    // --- Jackpot ---
    @Test
    void jackpotDodgesAQuarterOfDirectHitsAndArrowsOnlyWhileSlotted() {
        HostSession s = new HostSession();
        String out = s.run("learn " + J, "spawn minecraft:zombie", "mode " + J + " 2", "hurt 1 2", "hurt 1 2", "status");
        // Jackpot in mode 2 but not slotted: no dodge, and two 1-point zombie hits leave 18.
        notIn(out, DODGE);
        in(out, "health 18.0/20.0");
        notIn(s.run(times(4, "hurt 1 2")), DODGE);
        out = s.run("slot " + J + " 0", "hurt 1", "hurt 1"); // no attacker: never dodged
        out += s.run(times(8, "hurt 1 2"));
        // The expected health starts from 18 and subtracts the 4 unslotted hits, the 2 hits with
        // no attacker, and each of the 8 slotted hits that was not dodged. For example, 2 dodges
        // give 18 - 4 - 2 - 6 = 6.
        in(s.run("status"), "health " + (18 - 4 - 2 - (8 - count(out, DODGE))) + ".0/20.0");

        s = new HostSession();
        s.run("learn " + J, "slot " + J + " 0", "mode " + J + " 2");
        // Bob (#2, standing where Dev stands) shoots at Dev
        out = s.run(times(3, "player Bob", "look 1", "spawn minecraft:arrow", "player Dev", "tick 1"));
        // Each arrow that lands costs 6, so with 1 dodge the result is 20 - 6 * 2 = 8.
        in(s.run("status"), "health " + (20 - 6 * (3 - count(out, DODGE))) + ".0/20.0");
    }

    @Test
    void jackpotRoyalGuardCountersHitsAndArrowsOnceOffCooldown() {
        HostSession s = new HostSession();
        String out = s.run("learn " + J, "spawn minecraft:zombie", "hold " + J + " 2", "status");
        // While Royal Guard is held, movement, attack, armor, reach and swim attributes are 0 and
        // Dev may not build.
        in(out, "movement_speed=0 ", "attack_damage=0 ", "attack_speed=0 ", "armor=0 ", "reach_distance=0 ", "swim_speed=0 ", "(may not build)");
        out = s.run("hurt 2 2", "status", "status 2");
        // The zombie's 2-point hit is countered: Dev keeps 20 and the zombie drops to 15.1. The
        // guard ends with cooldown 5 and speed back at 0.100.
        in(out, "[sound] minecraft:item.trident.thunder", "health 20.0/20.0", "mode 1 mastery 0/100 cooldown 5", "movement_speed=0.100",
                "status of Zombie (minecraft:zombie) @ 0.5 0.0 3.5\n  health 15.1/20.0");
        out = s.run("release " + J, "hold " + J + " 2", "status");
        in(out, "movement_speed=0.100"); // on cooldown: no guard
        notIn(out, "(may not build)"); // let go: building again

        s = new HostSession();
        s.run("learn " + J, "hold " + J + " 2");
        // Bob fires the arrow (entity 3) at Dev, and Dev holds the guard through one more tick.
        out = s.run("player Bob", "look 1", "spawn minecraft:arrow", "player Dev", "hold " + J + " 1", "status", "status 3");
        in(out, "[sound] minecraft:item.trident.thunder", "health 20.0/20.0", "cooldown 5");
        notIn(out, "Arrow (minecraft:arrow) @ 0.5 0.5 0.5", "(dead)"); // sent back up, still flying

        s = new HostSession(); // a Tensura source that ignores barriers (Bob's Baby Face soul consume) is not countered
        s.run("learn " + J, "hold " + J + " 2");
        out = s.run("player Bob", "learn tensuracreation:baby_face", "set ep 1000", "mode tensuracreation:baby_face 4", "press tensuracreation:baby_face",
                "player Dev", "status", "status 2");
        // Dev dies through the guard with full health showing, and no counter sound plays.
        in(out, "Dev's soul was consumed by Bob", "Dev (minecraft:player) @ 0.5 0.0 0.5 (dead)", "health 20.0/20.0");
        notIn(out, "trident.thunder");
    }

    @Test
    void jackpotRoyalGuardOfTwoHoldersCountersOnceEach() {
        // jackpotUnique = false lets Dev and Bob both hold Jackpot.
        HostSession s = new HostSession("jackpotUnique = false\n");
        s.run("learn " + J, "player Bob", "learn " + J, "hold " + J + " 2", "player Dev", "hold " + J + " 2");
        String out = s.run("hurt 2 2", "status", "status 2");
        assertTrue(count(out, "[sound] minecraft:item.trident.thunder") == 2, out);
        // One counter fires per holder. Dev ends at 7.5 and Bob stays at 20.
        in(out, "Dev (minecraft:player) @ 0.5 0.0 0.5\n  health 7.5/20.0", "Bob (minecraft:player) @ 0.5 0.0 0.5\n  health 20.0/20.0");
    }

    @Test
    void jackpotTricksterTeleportsAlongTheLook() {
        HostSession s = new HostSession();
        String out = s.run("learn " + J, "spawn minecraft:zombie", "look 2", "mode " + J + " 2", "press " + J, "status");
        // Trickster moves Dev from 0.5 0.0 0.5 along the look toward the zombie, to 0.5 0.1 8.8,
        // and sets cooldown 5.
        in(out, "[sound] minecraft:entity.enderman.teleport", "status of Dev (minecraft:player) @ 0.5 0.1 8.8", "mode 2 mastery 1/100 cooldown 5");
    }

    @Test
    void jackpotRebellionAndIvoryAreComingSoonAndMode5SummonsDrFaust() {
        HostSession s = new HostSession();
        String out = s.run("learn " + J, "mode " + J + " 3", "press " + J, "mode " + J + " 4", "press " + J, "mode " + J + " 5", "press " + J, "status");
        // Modes 3 and 4 only print the coming-soon message, twice in all; mode 5 puts Dr Faust in
        // the main hand.
        assertTrue(count(out, "[Dev] Jackpot: this mode is coming soon!") == 2, out);
        in(out, "equipment mainhand 1 tensuracreation:dr_faust");
    }

    @Test
    void jackpotToggleAcceleratesAndEarnsMasteryEveryTenthPeriodicTick() {
        HostSession s = new HostSession();
        // Toggling raises movement speed from 0.100 to 0.110 and attack speed from 4 to 4.200.
        in(s.run("learn " + J, "toggle " + J, "status"), "movement_speed=0.110", "attack_speed=4.200", "toggled");
        // 1000 ticks count 10 periodic activations and give mastery 1.
        in(s.run("tick 1000", "status"), "mastery 1/100 toggled {activatedTimes:10}");
        // The next 100 ticks add the eleventh activation, and mastery reads 2.
        in(s.run("tick 100", "status"), "mastery 2/100 toggled {activatedTimes:11}");
        // Toggling off restores 0.100 and 4.
        in(s.run("toggle " + J, "status"), "movement_speed=0.100", "attack_speed=4 ");
        master(s, J);
        // Mastered, the toggle doubles the gain: 0.120 and 4.400.
        in(s.run("toggle " + J, "status"), "movement_speed=0.120", "attack_speed=4.400");
    }

    @Test
    void jackpotAmplifiesSlottedMeleeAndArrowsByHalf() {
        HostSession s = new HostSession();
        // Unslotted, a melee hit takes the zombie from 20.0 to 19.1.
        in(s.run("learn " + J, "spawn minecraft:zombie", "look 2", "attack 2", "status 2"), "health 19.1/20.0");
        // Slotted, a hit takes 1.5 (19.1 to 17.6) where the unslotted one took 0.9.
        in(s.run("slot " + J + " 0", "attack 2", "status 2"), "health 17.6/20.0");
        // An arrow then drops it from 17.6 to 8.8.
        in(s.run("spawn minecraft:arrow", "tick 3", "status 2"), "health 8.8/20.0");
    }

    @Test
    void drFaustHelmetFromJackpotGrantsTheEmeraldShot() {
        HostSession s = new HostSession();
        // Mode 5 gives the Dr Faust item, which is then put on the head.
        s.run("learn " + J, "mode " + J + " 5", "press " + J, "give " + DF + " head");
        // A tick later the helmet grants Dr Faust as a temporary skill in slot 0.
        in(s.run("tick 1", "status"), "You gained Dr Faust temporary", "skill " + DF + " mode 1 mastery 0/100 slot 0");
        // Without emeralds the shot is refused.
        in(s.run("press " + DF), "[Dev actionbar] You dont have any emeralds");
        // The shot uses up the held emerald and kills zombie 2, which drops one emerald.
        String out = s.run("give minecraft:emerald", "spawn minecraft:zombie", "look 2", "press " + DF, "status", "tick 3", "status 2");
        notIn(out, "equipment mainhand 1 minecraft:emerald");
        in(out, "Zombie (minecraft:zombie) @ 0.5 0.0 3.5 (dead)", "[drop] 1 minecraft:emerald");
        // In creative the shot needs no emerald and still kills zombie 3.
        out = s.run("/gamemode creative", "spawn minecraft:zombie", "look 3", "press " + DF, "tick 3", "status 3");
        notIn(out, "emeralds");
        in(out, "(dead)");
    }

    // --- Motivation ---
    @Test
    void motivationSummonsYamatoIntoAFreeHandWhenMagiculeAllows() {
        HostSession s = new HostSession();
        // Common prefix of the summoned blade's line; the severance level after it is matched per
        // case: 5 unmastered, 10 mastered.
        String yamato = " 1 tensuracreation:yamato {yamato:1,Enchantments:[{id:\"tensura:severance\",lvl:";
        // At default MP nothing is summoned.
        notIn(s.run("learn " + M, "press " + M, "status"), "equipment");
        // With 1000 MP, three presses fill both hands and the third finds no free hand. Each
        // summon costs 100 (1000 to 800), and mastery reaches 2.
        String out = s.run("set mp 1000", "press " + M, "press " + M, "press " + M, "status");
        in(out, "equipment mainhand" + yamato + "5}]}", "equipment offhand" + yamato + "5}]}", "MP 800/1000", "mastery 2/100");
        master(s, M);
        // After air is given, the mastered summon fills the main hand with severance 10.
        in(s.run("give minecraft:air", "press " + M, "status"), "equipment mainhand" + yamato + "10}]}");
    }

    @Test
    void motivationSeveranceKillsWhatIsAhead() {
        HostSession s = new HostSession();
        String out = s.run("learn " + M, "spawn minecraft:zombie", "look 2", "mode " + M + " 2", "press " + M, "tick 3", "status", "status 2");
        // Severance throws, and the zombie ahead dies after 3 ticks.
        in(out, "[sound] minecraft:item.trident.throw", "mode 2 mastery 1/100 cooldown", "Zombie (minecraft:zombie) @ 0.5 0.0 3.5 (dead)");
    }

    @Test
    void motivationDashHitsOnThePathInsideTheBorderFromTheGround() {
        HostSession s = new HostSession();
        s.run("learn " + M, "spawn minecraft:zombie", "look 2", "mode " + M + " 3");
        String out = s.run("/worldborder set 4", "press " + M, "status");
        // With a 4-block border, the dash is refused and Dev stays at 0.5 0.0 0.5, yet mastery
        // still rises to 1.
        in(out, "[Dev] You cannot teleport outside the world border.", "@ 0.5 0.0 0.5", "mastery 1/100");
        out = s.run("/worldborder set 1000", "press " + M, "status");
        // With a 1000-block border, Dev dashes from z 0.5 to 8.5 past the zombie at 3.5, landing a
        // critical hit that leaves the zombie below full health.
        in(out, "[sound] minecraft:entity.player.attack.crit", "[animation] critical hit on Dev", "@ 0.5 0.0 8.5", "mastery 2/100");
        notIn(s.run("status 2"), "health 20.0/20.0");
        // airborne (just after a Jackpot trickster hop): no dash
        in(s.run("learn " + J, "mode " + J + " 2", "look 2", "press " + J, "press " + M, "status"), "skill " + M + " mode 3 mastery 2/100");
    }

    @Test
    void motivationTeleportOpensTheSpatialMenuOutsideTheLabyrinth() {
        HostSession s = new HostSession();
        String out = s.run("learn " + M, "mode " + M + " 4", "press " + M, "status");
        // Teleport opens the spatial menu with cooldown 20.
        in(out, "[sound] minecraft:block.ender_chest.open", "(menu tensura:spatial_menu)", "mode 4 mastery 1/100 cooldown 20");
        out = s.run("close", "portal tensura:labyrinth", "tick 400", "press " + M, "status");
        // Inside the labyrinth the press fails, and the newline shows no cooldown follows.
        in(out, "[Dev actionbar] Activation failed.", "in tensura:labyrinth", "mode 4 mastery 1/100\n");
        notIn(out, "(menu");
        master(s, M);
        // Mastered, back in the overworld, the menu opens with cooldown 10.
        in(s.run("tick 400", "portal minecraft:overworld", "press " + M, "status"), "(menu tensura:spatial_menu)", "cooldown 10");
    }

    @Test
    void motivationHopCyclesVisitedDimensionsAndTravels() {
        HostSession s = new HostSession();
        // The first press selects the current dimension, the overworld.
        in(s.run("learn " + M, "mode " + M + " 5", "press " + M), "[Dev] Selected dimension: minecraft:overworld");
        String out = s.run("portal minecraft:the_nether", "portal minecraft:the_end", "status");
        // Each portal adds the dimension entered, in visiting order.
        in(out, "in minecraft:the_end", "visitedDimensions:[\"minecraft:overworld\", \"minecraft:the_nether\", \"minecraft:the_end\"]");
        out = s.run("press " + M, "press " + M, "press " + M, "sneak", "press " + M, "status");
        // Three presses cycle nether, end and overworld, and the crouching press travels to the
        // selected overworld at 0.5 0.0 0.5 with cooldown 10.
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
        // Held 1201 ticks, the timer passes 60 s and one train buff is gained: health 21, attack
        // 2, speed 0.110, armor and toughness 1.
        in(out, "Train Mode Timer: 1s", "Train Mode Timer: 60s", "max_health=21", "attack_damage=2 ", "movement_speed=0.110",
                "armor=1 ", "armor_toughness=1 ", "mastery 1/100", "trainBuffs:1");
        // Death resets the buffs to 0.
        in(s.run("kill", "status"), "max_health=20", "attack_damage=1 ", "trainBuffs:0");
    }

    @Test
    void physicallyUnmatchedLimitTakesTheBuffsOffAtOnce() { // they come back 5 s (100 ticks) later, on the server's ticks
        HostSession s = new HostSession();
        s.run("learn " + PU, "hold " + PU + " 1201", "release " + PU);
        // Limit removes the buffs at once and sets cooldown 6.
        in(s.run("mode " + PU + " 2", "press " + PU, "status"), "max_health=20", "movement_speed=0.100", "trainBuffs:0", "mode 2 mastery 1/100 cooldown 6");
        in(s.run("tick 99", "status"), "max_health=20", "trainBuffs:0");
        // The 100th tick brings back the single buff.
        in(s.run("tick 1", "status"), "max_health=21", "movement_speed=0.110", "trainBuffs:1");
    }

    @Test
    void physicallyUnmatchedWeaknessHeldGivesHiddenEffects() {
        HostSession s = new HostSession();
        // Weakness held 2 ticks gives slowness and weakness 255 and resistance 4, each for 4
        // ticks.
        in(s.run("learn " + PU, "mode " + PU + " 3", "hold " + PU + " 2", "status"), "effect minecraft:slowness amp 255 for 4t",
                "effect minecraft:weakness amp 255 for 4t", "effect minecraft:resistance amp 4 for 4t");
    }

    @Test
    void physicallyUnmatchedWeaponSelectsAndSummonsTheSpearIntoAnEmptyHand() {
        HostSession s = new HostSession();
        String out = s.run("learn " + PU, "mode " + PU + " 4", "sneak", "press " + PU, "sneak off", "press " + PU, "press " + PU, "status");
        // The crouching press selects the spear. The first standing press summons it into the
        // empty hand, and the second is refused because the hand is full. Two summons give mastery
        // 2.
        in(out, "[Dev actionbar] Selected Weapon: Inverted Spear of Heaven", "[Dev actionbar] Your hand must be empty to summon this weapon!",
                "equipment mainhand 1 tensuracreation:inverted_spear_of_heaven {spawned_by_physically_unmatched:1}", "mode 4 mastery 2/100");
    }

    @Test
    void physicallyUnmatchedTrulyUnmatched() {
        HostSession s = new HostSession();
        // Truly Unmatched gives strength 254, resistance 1 and regeneration 9 for 2400 ticks, with
        // cooldown 600.
        in(s.run("learn " + PU, "mode " + PU + " 5", "press " + PU, "status"), "effect minecraft:strength amp 254 for 2400t",
                "effect minecraft:resistance amp 1 for 2400t", "effect minecraft:regeneration amp 9 for 2400t", "mode 5 mastery 1/100 cooldown 600");
    }

    // --- Remote Bomb ---
    @Test
    void remoteBombMarksOnHitAndExplodesTheMarksOnPress() {
        HostSession s = new HostSession();
        String out = s.run("learn " + RB, "press " + RB, "toggle " + RB, "spawn minecraft:zombie", "attack 2", "attack 2");
        // Pressing before the toggle is refused. Once armed, two hits on the same zombie mark it
        // once.
        in(out, "[Dev] Remote Bomb is not activated!", "[Dev] Remote Bomb activated.", "[Dev] Target marked!", "[Dev] Marked targets: 1",
                "[Dev] This target is already marked!");
        out = s.run("mode " + RB + " 2", "press " + RB, "tick 5", "status", "status 2");
        // Mode 2 explodes the mark at the zombie's spot, 0.5 0.0 3.5, kills it and leaves Dev in
        // place.
        in(out, "[sound] minecraft:entity.generic.explode @ 0.5 0.0 3.5", "[Dev] All marked targets exploded!",
                "status of Dev (minecraft:player) @ 0.5 0.0 0.5", "mode 2 mastery 1/100 toggled", "(dead)");
        // With every marked target dead, nothing explodes.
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
        // Armed and unmastered, the sixth hit reaches the limit of 5.
        in(out, "[Dev] Marked targets: 5", "[Dev] Maximum number of marks reached!");
        notIn(out, "Marked targets: 6");
        master(s, RB);
        out = s.run("toggle " + RB, "toggle " + RB, "attack 2", "attack 3", "attack 4", "attack 5", "attack 6", "attack 7", "toggle " + RB);
        // Mastered, and re-armed by toggling off and on, a sixth mark is accepted under the limit
        // of 10.
        in(out, "[Dev] Marked targets: 6");
        out = s.run("toggle " + RB, "player Bob", "learn " + RB, "toggle " + RB, "attack 2", "attack 3", "attack 4", "attack 5", "attack 6", "attack 7");
        in(out, "[Bob] Marked targets: 5", "[Bob] Maximum number of marks reached!"); // Dev's ten is Dev's alone
        notIn(out, "Marked targets: 6");
    }

    @Test
    void remoteBombArmedArrowsExplodeAndEachOwnerKeepsItsOwnArmedFlagAndMarks() {
        HostSession s = new HostSession();
        String out = s.run("learn " + RB, "mode " + RB + " 2", "toggle " + RB, "spawn minecraft:zombie", "look 2", "spawn minecraft:arrow", "tick 1", "status 3");
        // An arrow fired while mode 2 is armed explodes and dies.
        in(out, "[sound] minecraft:entity.generic.explode", "status of Arrow (minecraft:arrow)", "(dead)");
        out = s.run("player Bob", "learn " + RB, "player Dev", "press " + RB, "tick 1", "press " + RB);
        // Bob learning the skill leaves Dev's marks and flag alone, and both of Dev's presses find
        // no live mark.
        assertTrue(count(out, "[Dev] None of the marked targets is alive!") == 2, out);
        out = s.run("spawn minecraft:zombie", "attack 5", "player Bob", "press " + RB, "toggle " + RB, "press " + RB, "player Dev", "press " + RB, "status 5");
        // Bob is not armed, and once armed he has no marks. Dev's mark on zombie 5 still explodes.
        in(out, "[Bob] Remote Bomb is not activated!", "[Bob] None of the marked targets is alive!", "[Dev] All marked targets exploded!",
                "Zombie (minecraft:zombie) @ 0.5 0.0 3.5 (dead)");
    }

    // --- Sakai ---
    @Test
    void sakaiRealmAppliesItsEffectInRangeAndDrainsMagicule() {
        HostSession s = new HostSession();
        String out = s.run("learn " + SK, "set mp 1000", "spawn minecraft:zombie", "press " + SK, "mode " + SK + " 2");
        // Mode 1 turns the sphere on.
        in(out, "[Dev actionbar] Sphere Activated");
        out = s.run(times(4, "press " + SK));
        // Four mode-2 presses step through the realms, ending on Regeneration.
        in(out, "Realm set to: Anti Magic", "Realm set to: Magicule Absorption", "Realm set to: Magic Sense", "Realm set to: Regeneration");
        out = s.run("tick 1", "status", "status 2");
        // One tick costs 5 MP (1000 to 995) and counts one activation.
        in(out, "[particle] minecraft:end_rod", "MP 995/1000", "mastery 1/100 {activatedTimes:1}");
        assertTrue(count(out, "effect minecraft:regeneration amp 3") == 2, out); // the user counts for regeneration
        in(s.run("sneak", "press " + SK, "press " + SK, "status 2"), "Realm set to: Magicule Absorption");
        // With Magicule Absorption chosen, the next tick leaves MP at 994 and the zombie at EP
        // 196.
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
        // Turning the sphere off after the run leaves MP at 979 of 1000.
        in(s.run("mode " + SK + " 1", "press " + SK, "tick 1", "status"), "Sphere Deactivated", "MP 979/1000");
    }

    @Test
    void sakaiScrollSendsRangeAndStrengthPacketsToTheServer() {
        HostSession s = new HostSession();
        s.run("learn " + SK, "set mp 1000", "spawn minecraft:zombie", "press " + SK, "mode " + SK + " 3");
        String out = s.run(times(5, "scroll -1"));
        // Range starts at 10 and falls by 1 per scroll: five scrolls go from 9 to 5.
        in(out, "[Dev actionbar] Sphere range: 9", "[Dev actionbar] Sphere range: 5");
        notIn(s.run("tick 1"), "end_rod"); // the server has range 5: no outline
        out = s.run(times(5, "scroll -1"));
        out += s.run("mode " + SK + " 2", "press " + SK, "press " + SK, "press " + SK, "press " + SK, "tick 1", "status", "status 2");
        // At range 0, the user still gets regeneration, but the zombie's line shows no effect.
        in(out, "Sphere range: 0", "effect minecraft:regeneration amp 3");
        notIn(out, "Zombie (minecraft:zombie) @ 0.5 0.0 3.5\n  health 20.0/20.0\n  effect");
        s.run("mode " + SK + " 3");
        s.run(times(10, "scroll 1"));
        s.run("mode " + SK + " 2", "sneak");
        out = s.run("scroll 1", "scroll 1", "scroll -1", "scroll -1", "tick 1", "status 2");
        // Strength starts at 4. Up twice gives 5 and then stays at 5, the unmastered cap, and down
        // twice gives 4 then 3. Regeneration's amplifier is strength minus one: 3 gives amp 2.
        in(out, "Effect strength: 5", "[Dev actionbar] Effect strength: 3", "effect minecraft:regeneration amp 2");
        notIn(out, "Effect strength: 6");
        out = s.run(times(3, "scroll -1"));
        // Three more down scrolls go 2, 1 and then disabled.
        in(out, "[Dev actionbar] Effect disabled");
        master(s, SK);
        // Mastered, the cap rises to 10.
        in(s.run(times(11, "scroll 1")), "Effect strength: 10");
    }

    @Test
    void sakaiTurnsOffWhenMagiculeRunsShort() {
        HostSession s = new HostSession();
        String out = s.run("learn " + SK, "set mp 7", "press " + SK, "mode " + SK + " 2", "press " + SK, "tick 2", "status");
        // With 7 MP, the first tick's 5 leaves 2, which is too little for the next tick, so the
        // sphere turns off.
        in(out, "[Dev actionbar] Sphere Deactivated: Not enough MP", "MP 2/7");
    }

    // --- Saturated ---
    @Test
    void saturatedComesAtTenThousandEpAndFeedsWhileToggled() {
        HostSession s = new HostSession();
        notIn(s.run("set ep 9999", "tick 20", "status"), SAT);
        // The skill is granted at exactly 10000 EP and not at 9999.
        in(s.run("set ep 10000", "tick 20", "status"), "[Dev] You acquired the skill [Saturated].", "skill " + SAT + " mode 1");
        notIn(s.run("tick 61", "status"), "saturation");
        // Only while toggled does Dev get saturation, which shows 39 ticks left.
        in(s.run("toggle " + SAT, "tick 100", "status"), "effect minecraft:saturation amp 0 for 39t");
    }

    // --- Taker ---
    @Test
    void takerGrantsMagicSenseAndItsMagiculeToSurvivalPlayers() {
        HostSession s = new HostSession();
        // In survival, Taker gives Magic Sense and a 5000 maximum MP.
        in(s.run("learn " + T, "status"), "[Dev] You acquired the skill [Magic Sense].", "MP 0/5000", "skill tensura:magic_sense");
        s = new HostSession();
        // In creative it gives Magic Sense but a maximum of 0.
        in(s.run("/gamemode creative", "learn " + T, "status"), "You acquired the skill [Magic Sense].", "MP 0/0");
    }

    @Test
    void takerCopiesAPlayerVictimsSkillsUniqueOnlyWhenUnbalanced() {
        for (boolean balanced : new boolean[]{false, true}) {
            HostSession s = new HostSession("balancedTaker = " + balanced + "\n");
            s.run("learn " + T, "slot " + T + " 0", "player Bob", "learn " + SAT, "learn " + SK);
            // hurt 100 1 is Dev (entity 1) killing Bob, the current player. Bob's status lists
            // Sakai and Saturated before Dev's is read.
            String out = s.run("hurt 100 1", "status", "player Dev", "status");
            in(out, "Bob was slain by Dev", "skill " + SK + " mode 1 mastery 0/100\n  skill " + SAT, "[Dev] You acquired the skill [Saturated].",
                    "skill " + SAT + " mode 1 mastery 4/100");
            if (balanced) {
                notIn(out, "[Sakai]");
                // Balanced, only Saturated is taken, so Taker rises by 4.
                in(out, "skill " + T + " mode 1 mastery 4/100");
            } else {
                // Unbalanced, both skills are taken and Taker rises by 4 for each: 8.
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
        // Entity 3 is the first clone, killed by the hit.
        in(out, "Clone (tensura:clone_default) @ 0.5 0.0 3.5 (dead)");
        notIn(out, "toggled", "[Baby Face]"); // unmastered: no toggle; not in a slot: no taking
        out = s.run("slot " + T + " 0", "attack 4", "status");
        in(out, "[Dev] You acquired the skill [Baby Face].", "skill " + bf + " mode 1 mastery 4/100");
        // Once slotted, Taker takes Baby Face from clone 4, and the clone no longer holds it
        // afterwards.
        notIn(s.run("status 4"), bf);

        s = new HostSession();
        s.run("learn " + T, "learn " + PU, "mode " + PU + " 5", "press " + PU, "player Bob", "learn " + SAT, "player Dev");
        master(s, T);
        // Mastered and toggled, Taker takes Saturated from Bob, killed by a Truly Unmatched hit;
        // the later toggle turns it off again.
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
        // Carl's death gives Bob nothing, since only Dev's toggle is on.
        notIn(out, "[Bob] You acquired the skill [Saturated].", "skill " + SAT);
    }
}
