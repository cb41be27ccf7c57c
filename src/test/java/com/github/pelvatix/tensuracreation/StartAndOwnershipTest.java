/*
 * Tests the mod's start-up and skill-ownership behaviour by driving a HostSession with scripted
 * text actions and checking the transcript it returns or the files it writes. The first-launch
 * edit of common.toml is checked in-process. Later starts, a faulty common.toml and a missing one
 * are each checked in a child JVM that runs the client main class in a temporary working
 * directory. The remaining tests cover the server config, each /tensura_creation subcommand with
 * its permission gate, the refusal when a skill is recorded for another player, and the per-skill
 * unique flags.
 */
package com.github.pelvatix.tensuracreation;

import static com.github.pelvatix.tensuracreation.HostSession.in;
import static com.github.pelvatix.tensuracreation.HostSession.notIn;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

// Mod start, the server config, /tensura_creation, SkillOwnershipEnforcer and the unique-owner gates.
class StartAndOwnershipTest {
    /**
     * The prefix includes the opening quote, so counting it counts quoted ids inside a TOML list,
     * not other mentions of the namespace.
     */
    private static final String TC = "\"tensuracreation:";
    /**
     * The order matters: ownedByDev joins its matches in this order, so expected strings such as
     * "initiator motivation taker" follow it.
     */
    private static final String[] GATED = {"avenger", "initiator", "jackpot", "motivation", "skill_collector", "taker"};

    /**
     * Builds one learn action per gated skill, in GATED order, to pass to run as its varargs.
     */
    private static String[] learnAll() {
        String[] actions = new String[GATED.length];
        for (int i = 0; i < GATED.length; i++) actions[i] = "learn tensuracreation:" + GATED[i];
        return actions;
    }

    /**
     * Splitting with limit -1 keeps trailing empty pieces, so the piece count minus one is the
     * number of non-overlapping matches; "a,b," split on "," gives ["a","b",""], so the result is
     * 2. Pattern.quote makes brackets, dots and quotes literal.
     */
    private static int count(String text, String part) {
        return text.split(java.util.regex.Pattern.quote(part), -1).length - 1;
    }

    @Test
    void modStartRegistersBindsScreensAndEditsCommonTomlOnFirstLaunch() throws Exception {
        HostSession session = new HostSession();
        String log = HostSession.bootLog;
        for (String line : new String[] {"Tensura: Creation has been loaded!", "HELLO FROM COMMON SETUP", "TOML file updated successfully.",
                "First launch marker created: ", "TOML file updated on first launch.", "HELLO FROM CLIENT SETUP", "Minecraft user: Dev"}) {
            assertTrue(log.contains(line), log);
        }
        // A relative path, so it resolves against the test's working directory.
        Path dir = Path.of("defaultconfigs", "tensura-reincarnated");
        assertTrue(Files.exists(dir.resolve("tensuracreation_first_launch_marker.txt")));
        String toml = Files.readString(dir.resolve("common.toml"));
        assertFalse(toml.contains("old_race"), toml);
        assertTrue(toml.contains("startingRaces = [\"tensura:human\", \"tensuracreation:shapeshifter\", \"tensuracreation:lesser_daemon_hybrid\"]"), toml);
        assertTrue(toml.contains("possibleRandomRaces = [\"tensura:human\", \"tensuracreation:shapeshifter\", \"tensuracreation:lesser_daemon_hybrid\"]"), toml);
        // Cuts from the reincarnationSkills list to the end of the file, so the count below covers
        // that list and anything after it.
        String skills = toml.substring(toml.indexOf("reincarnationSkills = ["));
        // 17 quoted tensuracreation ids from that point on; the loop below spot-checks six of them
        // by full quoted name.
        assertEquals(17, count(skills, TC), toml);
        for (String s : new String[] {"accelerator", "baby_face", "gold_ruler", "physically_unmatched", "remote_bomb", "vessel_taker"}) {
            assertTrue(skills.contains(TC + s + "\""), toml);
        }
        // a menu type bound in client setup opens its screen
        String out = session.run("learn tensuracreation:freeloader", "press tensuracreation:freeloader", "screen");
        in(out, "[screen] ");
        notIn(out, "Failed to create screen");
    }

    // A later start, a common.toml lacking a list or its "]", and a missing common.toml: each in a fresh JVM as a user starts it.
    @Test
    void laterStartSkipsTheEditAndFaultyOrMissingCommonTomlIsHandled(@TempDir Path home, @TempDir Path bare) throws Exception {
        Path toml = home.resolve("defaultconfigs/tensura-reincarnated/common.toml");
        // The seed file has a stale startingRaces entry, no possibleRandomRaces key, and a
        // reincarnationSkills list with no closing bracket, so each of the three edits meets a
        // different case.
        HostSession.write(toml, "startingRaces = [\"tensuracreation:stale\"]\nreincarnationSkills = [\"tensura:x\",\n");
        String first = startJvm(home);
        assertTrue(first.contains("List key not found: possibleRandomRaces = ["), first);
        assertTrue(first.contains("Closing bracket not found for list: reincarnationSkills = ["), first);
        assertTrue(first.contains("TOML file updated on first launch."), first);
        String edited = Files.readString(toml);
        // startingRaces has its stale entry replaced by the two creation races, and the unclosed
        // list is left as it was. Line endings are normalised, so the check does not depend on the
        // platform.
        assertEquals("startingRaces = [ \"tensuracreation:shapeshifter\", \"tensuracreation:lesser_daemon_hybrid\"]\n"
                + "reincarnationSkills = [\"tensura:x\",\n", edited.replace(System.lineSeparator(), "\n"));
        // The second start in the same directory must skip the edits and leave the file byte for
        // byte as the first start left it.
        String second = startJvm(home);
        assertTrue(second.contains("TOML file already exists, skipping edits."), second);
        assertFalse(second.contains("TOML file updated"), second);
        assertEquals(edited, Files.readString(toml));
        // With no common.toml nothing is edited and no marker is written. Writing the file
        // afterwards therefore lets the next start make its edits.
        String missing = startJvm(bare);
        assertTrue(missing.contains("TOML file does not exist: "), missing);
        assertFalse(missing.contains("TOML file updated successfully."), missing);
        assertFalse(Files.exists(bare.resolve("defaultconfigs/tensura-reincarnated/tensuracreation_first_launch_marker.txt")));
        HostSession.write(bare.resolve("defaultconfigs/tensura-reincarnated/common.toml"), HostSession.COMMON_TOML);
        missing = startJvm(bare);
        assertTrue(missing.contains("TOML file updated successfully."), missing);
    }

    /**
     * Runs the client main class in a child process using the current java executable (or "java"
     * from PATH) and the test classpath. The working directory is set so relative config paths
     * land in dir. Stdin is closed at once, stderr is merged into stdout, and all output is read
     * before waitFor, so a full pipe cannot stall the child. A non-zero exit code fails the test
     * and shows the output.
     */
    private static String startJvm(Path dir) throws Exception {
        Process p = new ProcessBuilder(ProcessHandle.current().info().command().orElse("java"), "-cp", System.getProperty("java.class.path"),
                "net.minecraft.client.main.Main", "world").directory(dir.toFile()).redirectErrorStream(true).start();
        p.getOutputStream().close();
        String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        assertEquals(0, p.waitFor(), out);
        return out;
    }

    @Test
    void serverConfigIsWrittenWithDefaultsAndEditedValuesAreReadOnTheNextStart() throws Exception {
        // A world directory unique to each run, so a config left from an earlier run cannot stand
        // in for freshly written defaults.
        Path world = Path.of("worlds", "config-" + System.nanoTime());
        new HostSession(world, null);
        Path file = world.resolve("serverconfig/tensuracreation-server.toml");
        String text = Files.readString(file);
        for (String line : new String[] {"takerUnique = true", "balancedInitiator = false", "physicallyUnmatchedMP = false",
                "commonSkills = [\"tensura:self_regeneration\", \"tensuracreation:saturated\"]", "intrinsicSkills = [", "extraSkills = [", "uniqueSkills = ["}) {
            assertTrue(text.contains(line), text);
        }
        // Turns Taker's unique flag off in the written file. The next session on the same world
        // must read it: Bob's learn is then not refused, and his status lists taker.
        Files.writeString(file, text.replace("takerUnique = true", "takerUnique = false"));
        String out = new HostSession(world, null).run("learn tensuracreation:taker", "player Bob", "learn tensuracreation:taker", "status");
        notIn(out, "already owned");
        in(out, "skill tensuracreation:taker");
    }

    @Test
    void resetOwnerRemovesTheRecordOrSaysWhyNot() {
        // The console attempt is refused. The first player reset removes Dev's Taker record, the
        // second finds no record, and the list ends empty.
        String out = new HostSession().run("learn tensuracreation:taker",
                "console /tensura_creation reset_owner \"tensuracreation:taker\"",
                "/tensura_creation reset_owner \"tensuracreation:taker\"",
                "/tensura_creation reset_owner \"tensuracreation:taker\"",
                "/tensura_creation list_owned");
        in(out, "[Server] Only players can use this command.");
        in(out, "[Dev] Skill owner reset successfully for skill: Taker");
        in(out, "[Dev] This skill is not owned by any player.");
        in(out, "[Dev] No skills are currently owned.");
    }

    @Test
    void choseOwnerRecordsAnOnlinePlayerOrSaysWhyNot() {
        // Setting Bob as cycler's owner twice succeeds both times. Setting Dev is then refused,
        // and so are a missing player argument, an unknown skill and the console. After Bob
        // leaves, taker can still be assigned to him.
        String out = new HostSession().run("player Bob", "player Dev",
                "/tensura_creation chose_owner \"tensuracreation:cycler\" Bob",
                "/tensura_creation chose_owner \"tensuracreation:cycler\" Bob",
                "/tensura_creation chose_owner \"tensuracreation:cycler\" Dev",
                "/tensura_creation chose_owner \"tensuracreation:cycler\"",
                "/tensura_creation chose_owner \"tensuracreation:nope\" Bob",
                "console /tensura_creation chose_owner \"tensuracreation:taker\" Dev",
                "leave Bob",
                "/tensura_creation chose_owner \"tensuracreation:taker\" Bob",
                "/tensura_creation list_owned");
        assertEquals(2, count(out, "[Dev] Set owner of skill tensuracreation:cycler to Bob"), out);
        in(out, "[Dev] This skill is already owned by another player.");
        assertEquals(1, count(out, "[Dev] You must specify an owner player."), out);
        in(out, "[Dev] Invalid skill: tensuracreation:nope");
        in(out, "[Server] Only players can use this command.");
        in(out, "[Dev] Set owner of skill tensuracreation:taker to Bob"); // Bob has left: his known profile is recorded
        // (?s) lets .* span lines and \R matches any line break. The cycler record is listed as a
        // 36-character UUID text rather than a name once Bob is offline.
        assertTrue(out.matches("(?s).*- tensuracreation:cycler → [0-9a-f-]{36}\\R.*"), out);
    }

    @Test
    void getOwnerNamesTheOwnerOrItsUuidOrSaysWhyNot() {
        String out = new HostSession().run("/tensura_creation get_owner \"tensuracreation:nope\"",
                "/tensura_creation get_owner \"tensuracreation:taker\"",
                "learn tensuracreation:taker",
                "/tensura_creation get_owner \"tensuracreation:taker\"",
                "player Bob", "learn tensuracreation:jackpot", "player Dev", "leave Bob",
                "console /tensura_creation get_owner \"tensuracreation:jackpot\"",
                "/tensura_creation get_owner tensuracreation:taker");
        in(out, "[Dev] Skill not found: tensuracreation:nope");
        in(out, "[Dev] This skill is not owned by any player.");
        in(out, "[Dev] Owner of skill Taker is: Dev");
        // Jackpot's owner Bob has left, so the console gets his UUID rather than a name.
        assertTrue(out.matches("(?s).*\\[Server] Owner of skill Jackpot is: [0-9a-f-]{36}\\R.*"), out);
        in(out, "[Dev] Expected whitespace to end one argument");
    }

    @Test
    void listOwnedShowsEveryRecordAndClearAllOwnersEmptiesThem() {
        // The list is empty before any learn and again after clear_all_owners, which makes the
        // count 2. Bob's later Taker learn succeeds because the records are gone.
        String out = new HostSession().run("/tensura_creation list_owned", "learn tensuracreation:taker",
                "player Bob", "learn tensuracreation:jackpot", "player Dev",
                "/tensura_creation list_owned", "/tensura_creation clear_all_owners", "/tensura_creation list_owned",
                "player Bob", "learn tensuracreation:taker", "status");
        assertEquals(2, count(out, "[Dev] No skills are currently owned."), out);
        in(out, "[Dev] === Owned Skills ===");
        in(out, "[Dev] - tensuracreation:taker → Dev");
        in(out, "[Dev] - tensuracreation:jackpot → Bob");
        in(out, "[Dev] All skill ownerships have been cleared.");
        in(out, "skill tensuracreation:taker");
        notIn(out, "already owned");
    }

    @Test
    void everySubcommandNeedsPermissionLevelTwo() {
        // Bob lacks permission level 2, so each of the five subcommands is rejected as an
        // incorrect argument and none prints a result. Dev's Taker record is still listed
        // afterwards.
        String out = new HostSession().run("learn tensuracreation:taker", "player Bob",
                "/tensura_creation reset_owner \"tensuracreation:taker\"",
                "/tensura_creation chose_owner \"tensuracreation:cycler\" Bob",
                "/tensura_creation get_owner \"tensuracreation:taker\"",
                "/tensura_creation clear_all_owners", "/tensura_creation list_owned",
                "player Dev", "/tensura_creation list_owned");
        assertEquals(5, count(out, "[Bob] Incorrect argument for command"), out);
        assertFalse(out.contains("[Bob] Owner") || out.contains("[Bob] Set") || out.contains("[Bob] All") || out.contains("[Bob] Skill"), out);
        in(out, "[Dev] - tensuracreation:taker → Dev");
    }

    @Test
    void skillOwnershipEnforcerRefusesASkillRecordedForAnotherPlayerAndRecordsNothing() {
        // Accelerator is recorded for Dev before anyone learns it. Bob's learn of accelerator is
        // refused while his sakai learn goes through. Sakai gets no record, and Dev can still
        // learn accelerator.
        String out = new HostSession().run("/tensura_creation chose_owner \"tensuracreation:accelerator\" Dev",
                "player Bob", "learn tensuracreation:accelerator", "learn tensuracreation:sakai", "status",
                "player Dev", "learn tensuracreation:accelerator", "/tensura_creation list_owned", "status");
        in(out, "[Bob] This skill is owned by another player.");
        String bob = out.substring(out.indexOf("status of Bob"), out.indexOf("status of Dev"));
        assertFalse(bob.contains("skill tensuracreation:accelerator"), bob);
        assertTrue(bob.contains("skill tensuracreation:sakai"), bob);
        assertTrue(out.substring(out.indexOf("status of Dev")).contains("skill tensuracreation:accelerator"), out);
        notIn(out, "sakai →");
    }

    // The gated skills that Dev, learning all six, is recorded as owner of.
    private static String ownedByDev(HostSession session) {
        // Learns all six on the session's current player, then reads the owner list once.
        session.run(learnAll());
        String list = session.run("/tensura_creation list_owned");
        // Keeps the GATED entries whose list line names Dev, joined by single spaces in GATED
        // order.
        return String.join(" ", java.util.Arrays.stream(GATED).filter(s -> list.contains("- tensuracreation:" + s + " → Dev")).toList());
    }

    // Each *_UNIQUE flag switches its own skill's gate: three worlds, each with another three flags off.
    @Test
    void uniqueOwnerGatesRecordTheFirstLearnerAndRefuseOthersWhenTheirFlagIsOn() {
        // Avenger, jackpot and skill_collector are off, so Dev is recorded only for the other
        // three.
        HostSession session = new HostSession("avengerUnique = false\njackpotUnique = false\nskillCollectorUnique = false\n");
        assertEquals("initiator motivation taker", ownedByDev(session));
        String out = session.run("player Bob");
        out += session.run(learnAll());
        // After forgetting Taker, Dev can learn it again; the status after "status of Dev" is
        // checked below.
        out += session.run("status", "player Dev", "forget tensuracreation:taker", "learn tensuracreation:taker", "status");
        // One refusal for Bob per skill whose flag is on: three.
        assertEquals(3, count(out, "[Bob] This unique skill is already owned by another player!"), out);
        String bob = out.substring(out.indexOf("status of Bob"), out.indexOf("status of Dev"));
        for (String s : GATED) {
            // The trailing space stops one id from matching as a prefix of a longer one. Bob holds
            // a gated skill exactly when its flag is off.
            assertEquals(!"initiator motivation taker".contains(s), bob.contains("skill tensuracreation:" + s + " "), bob);
        }
        assertTrue(out.substring(out.indexOf("status of Dev")).contains("skill tensuracreation:taker "), out);
        // Two more worlds, each with a different three flags off, to show each flag switches only
        // its own skill.
        assertEquals("avenger motivation skill_collector", ownedByDev(new HostSession("initiatorUnique = false\njackpotUnique = false\ntakerUnique = false\n")));
        assertEquals("avenger initiator jackpot", ownedByDev(new HostSession("motivationUnique = false\nskillCollectorUnique = false\ntakerUnique = false\n")));
    }
}
