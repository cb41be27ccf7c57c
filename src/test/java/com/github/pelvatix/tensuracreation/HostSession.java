/*
 * Boots the console host for a new world and captures everything printed to System.out, both
 * during the boot and while run executes typed actions. Before the first boot of the JVM it writes
 * the shared common config and deletes a first-launch marker. The first boot's output is kept as
 * bootLog, and later sessions leave it untouched. in and notIn turn captured text into assertions,
 * and master sets a skill to its maximum mastery.
 */
package com.github.pelvatix.tensuracreation;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.github.manasmods.manascore.api.skills.ManasSkillInstance;
import com.github.manasmods.manascore.api.skills.SkillAPI;

import net.minecraft.client.main.Main;
import net.minecraft.resources.ResourceLocation;

// Test helper: a fresh world of the console host (the mods boot once per JVM), driven by the actions a user types.
public final class HostSession {
    private static final Path DEFAULT_CONFIGS = Path.of("defaultconfigs", "tensura-reincarnated");
    /**
     * Written as the default common config only before the first boot; it leaves
     * reincarnationSkills empty.
     */
    public static final String COMMON_TOML = "[races]\n    startingRaces = [\"tensura:human\", \"tensuracreation:old_race\"]\n"
            + "    possibleRandomRaces = [\"tensuracreation:old_race\", \"tensura:human\"]\n[skills]\n    reincarnationSkills = []\n";
    /**
     * Also tells the constructor whether a boot already happened in this JVM: null means none.
     */
    public static String bootLog;
    private static int worlds;
    public final Main host;

    public HostSession() {
        this(null);
    }

    // serverConfig: the text of tensuracreation-server.toml put in the world before it loads (null: defaults).
    public HostSession(String serverConfig) {
        // nanoTime alone could repeat between quick sessions; the counter appended to it keeps
        // each folder name distinct.
        this(Path.of("worlds", "w" + System.nanoTime() + "-" + ++worlds), serverConfig);
    }

    // world: the world's folder, which a later session may start again.
    public HostSession(Path world, String serverConfig) {
        // Written before Main.start so the world finds it when it loads.
        if (serverConfig != null) write(world.resolve("serverconfig").resolve("tensuracreation-server.toml"), serverConfig);
        // Skipped once bootLog is set, because the config and marker matter only for the first
        // boot of the JVM.
        if (bootLog == null) {
            write(DEFAULT_CONFIGS.resolve("common.toml"), COMMON_TOML);
            try {
                Files.deleteIfExists(DEFAULT_CONFIGS.resolve("tensuracreation_first_launch_marker.txt"));
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        // A one-slot array carries the started host out of the lambda, whose captured locals must
        // be effectively final.
        Main[] started = new Main[1];
        String log = capture(() -> started[0] = Main.start(world));
        if (bootLog == null) bootLog = log;
        host = started[0];
    }

    public static void write(Path file, String text) {
        try {
            Files.createDirectories(file.getParent());
            Files.writeString(file, text);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static void in(String out, String... parts) {
        // Each part is checked on its own, and the message holds the whole output, so a failure
        // shows what was printed.
        for (String part : parts) assertTrue(out.contains(part), "missing '" + part + "' in:\n" + out);
    }

    public static void notIn(String out, String... parts) {
        for (String part : parts) assertFalse(out.contains(part), "unexpected '" + part + "' in:\n" + out);
    }

    // Setup: the skill at full mastery, as a user gets it after long use.
    public static void master(HostSession s, String skill) {
        // orElseThrow fails the setup when the player does not own the named skill.
        ManasSkillInstance i = SkillAPI.getSkillsFrom(s.host.player())
                .getSkill(SkillAPI.getSkillRegistry().getValue(new ResourceLocation(skill))).orElseThrow();
        i.setMastery(i.getSkill().getMaxMastery());
    }

    // Runs the actions and returns everything printed meanwhile.
    public String run(String... actions) {
        return capture(() -> {
            for (String action : actions) host.run(action);
        });
    }

    /**
     * System.out is restored in finally, so a task that throws still leaves later output going to
     * the console.
     */
    private static String capture(Runnable task) {
        PrintStream old = System.out;
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // Autoflush and UTF-8 here match the decoding below, so nothing printed is lost or
        // garbled.
        System.setOut(new PrintStream(bytes, true, StandardCharsets.UTF_8));
        try {
            task.run();
        } finally {
            System.setOut(old);
        }
        String out = bytes.toString(StandardCharsets.UTF_8);
        return out;
    }
}
