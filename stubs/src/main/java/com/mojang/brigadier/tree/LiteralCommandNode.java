// Stand-in for Brigadier's LiteralCommandNode: a fixed word.
package com.mojang.brigadier.tree;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.StringReader;
import java.util.Map;
import java.util.function.Predicate;

public class LiteralCommandNode<S> extends CommandNode<S> {
    public LiteralCommandNode(String literal, Command<S> command, Predicate<S> requirement) {
        super(literal, command, requirement);
    }

    // only chosen when the next word is this literal (see getRelevantNodes)
    @Override
    public void parse(StringReader reader, Map<String, Object> arguments) {
        // Unchecked here; Brigadier throws on a mismatch.
        reader.setCursor(reader.getCursor() + getName().length());
    }
}
