// Stand-in for Brigadier's CommandDispatcher: the command tree; parses a typed line and runs the matched command.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.tree.CommandNode;
import com.mojang.brigadier.tree.LiteralCommandNode;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommandDispatcher<S> {
    // error texts as Minecraft words Brigadier's built-in errors
    private static final String UNKNOWN_COMMAND = "Unknown or incomplete command, see below for error";

    private record Parse<S>(CommandNode<S> node, StringReader reader, Map<String, Object> arguments, List<CommandSyntaxException> errors) {
    }

    private final LiteralCommandNode<S> root = new LiteralCommandNode<>("", null, s -> true);

    public LiteralCommandNode<S> register(LiteralArgumentBuilder<S> command) {
        LiteralCommandNode<S> node = command.build();
        root.addChild(node);
        return node;
    }

    /**
     * Runs only the command at the end of the best parse and returns its value, while Brigadier
     * also follows redirects and forks and sums their results.
     */
    public int execute(String input, S source) throws CommandSyntaxException {
        Parse<S> parse = parseNodes(root, new StringReader(input), Map.of(), source);
        int cursor = parse.reader().getCursor();
        if (parse.reader().canRead()) {
            if (parse.errors().size() == 1) {
                throw parse.errors().get(0);
            }
            throw CommandSyntaxException.at(parse.node() == root ? UNKNOWN_COMMAND : "Incorrect argument for command", input, cursor);
        }
        if (parse.node().getCommand() == null) {
            throw CommandSyntaxException.at(UNKNOWN_COMMAND, input, cursor);
        }
        return parse.node().getCommand().run(new CommandContext<>(source, parse.arguments()));
    }

    // tries every usable relevant child; nodes whose requirement fails are invisible
    private Parse<S> parseNodes(CommandNode<S> node, StringReader original, Map<String, Object> arguments, S source) {
        List<CommandSyntaxException> errors = new ArrayList<>();
        Parse<S> best = null;
        for (CommandNode<S> child : node.getRelevantNodes(original)) {
            if (!child.canUse(source)) {
                continue;
            }
            StringReader reader = new StringReader(original);
            Map<String, Object> childArguments = new HashMap<>(arguments);
            // Only CommandSyntaxException is caught here, so a RuntimeException from an argument
            // parser escapes execute, while Brigadier turns it into a parse error.
            try {
                child.parse(reader, childArguments);
                if (reader.canRead() && reader.peek() != ' ') {
                    throw CommandSyntaxException.at("Expected whitespace to end one argument, but found trailing data", reader.getString(), reader.getCursor());
                }
            } catch (CommandSyntaxException e) {
                errors.add(e);
                continue;
            }
            Parse<S> found = new Parse<>(child, reader, childArguments, List.of());
            if (reader.canRead(2)) {
                reader.skip();
                found = parseNodes(child, reader, childArguments, source);
            }
            if (best == null || better(found, best)) {
                best = found;
            }
        }
        return best != null ? best : new Parse<>(node, original, arguments, errors);
    }

    // Brigadier's order: input fully read first, then no errors
    private static boolean better(Parse<?> a, Parse<?> b) {
        if (a.reader().canRead() != b.reader().canRead()) {
            return !a.reader().canRead();
        }
        return a.errors().isEmpty() && !b.errors().isEmpty();
    }
}
