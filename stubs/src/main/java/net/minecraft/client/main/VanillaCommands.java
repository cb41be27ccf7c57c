// Part of the console host: the few vanilla commands a player needs to try the mod (/gamemode, /gamerule, /worldborder).
package net.minecraft.client.main;

import java.util.Locale;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.StringArgumentType;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.GameType;

public class VanillaCommands {
    public static void register(CommandDispatcher<CommandSourceStack> dispatcher, MinecraftServer server) {
        // Mode and target are plain strings here, unlike vanilla, which takes a game mode argument
        // and entity selectors such as @a for the target.
        dispatcher.register(Commands.m_82127_("gamemode").requires(s -> s.m_6761_(2))
                .then(Commands.m_82129_("mode", StringArgumentType.string())
                        .executes(ctx -> gamemode(ctx.getSource(), StringArgumentType.getString(ctx, "mode"), ctx.getSource().m_81373_()))
                        .then(Commands.m_82129_("target", StringArgumentType.string()).executes(ctx -> gamemode(ctx.getSource(),
                                StringArgumentType.getString(ctx, "mode"), server.m_6846_().m_11255_(StringArgumentType.getString(ctx, "target")))))));
        // Vanilla also accepts /gamerule with only a rule name and reports the current value; here
        // a value is always required.
        dispatcher.register(Commands.m_82127_("gamerule").requires(s -> s.m_6761_(2))
                .then(Commands.m_82129_("rule", StringArgumentType.string())
                        .then(Commands.m_82129_("value", StringArgumentType.string()).executes(ctx -> {
                            String rule = StringArgumentType.getString(ctx, "rule");
                            String value = StringArgumentType.getString(ctx, "value");
                            GameRules.Key<?> key = GameRules.byName(rule);
                            if (key == null || !server.m_129900_().set(key, value.toLowerCase(Locale.ROOT))) {
                                ctx.getSource().m_81352_(Component.m_237113_("Invalid game rule or value: " + rule + " " + value));
                                return 0;
                            }
                            ctx.getSource().m_81354_(Component.m_237113_("Gamerule " + rule + " is now set to: " + value), true);
                            return 1;
                        }))));
        // Only set with a size exists here, unlike vanilla, which also takes a transition time and
        // has other subcommands such as center.
        dispatcher.register(Commands.m_82127_("worldborder").requires(s -> s.m_6761_(2))
                .then(Commands.m_82127_("set").then(Commands.m_82129_("size", StringArgumentType.string()).executes(ctx -> {
                    double size = Double.parseDouble(StringArgumentType.getString(ctx, "size"));
                    for (ServerLevel level : server.m_129785_()) level.m_6857_().m_61917_(size);
                    ctx.getSource().m_81354_(Component.m_237113_("Set the world border to " + size + " block(s) wide"), true);
                    return 1;
                }))));
    }

    // /gamemode <mode> [player]: sets the game mode of the player (the one running it by default).
    private static int gamemode(CommandSourceStack source, String name, Object target) {
        GameType mode = java.util.Arrays.stream(GameType.values()).filter(t -> t.m_46405_().equals(name)).findFirst().orElse(null);
        if (mode == null || !(target instanceof ServerPlayer player)) {
            source.m_81352_(Component.m_237113_(mode == null ? "Unknown game mode: " + name : "No player was found"));
            return 0;
        }
        player.m_143403_(mode);
        String whose = player == source.m_81373_() ? "own" : player.m_36316_().getName() + "'s";
        source.m_81354_(Component.m_237113_("Set " + whose + " game mode to " + name), true);
        return 1;
    }
}
