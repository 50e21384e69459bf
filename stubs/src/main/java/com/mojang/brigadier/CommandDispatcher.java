// Stand-in for Mojang's Brigadier: the command tree and its executor.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.*;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import java.util.*;

public class CommandDispatcher<S> {
    private static final String UNKNOWN = "Unknown or incomplete command, see below for error";
    private final Map<String, ArgumentBuilder<S, ?>> roots = new LinkedHashMap<>();

    public LiteralArgumentBuilder<S> register(LiteralArgumentBuilder<S> command) {
        // A second literal of the same name replaces the first here, and the builder is returned.
        // Brigadier instead merges it into the existing node and returns the built node.
        roots.put(command.getLiteral(), command);
        return command;
    }

    public int execute(String input, S source) throws CommandSyntaxException {
        StringReader reader = new StringReader(input);
        Map<String, Object> args = new HashMap<>();
        ArgumentBuilder<S, ?> node = null;
        for (reader.skipWhitespace(); reader.canRead(); reader.skipWhitespace()) {
            ArgumentBuilder<S, ?> next = match(reader, node == null ? roots.values() : node.getChildren(), source, args);
            if (next == null && node == null) throw new CommandSyntaxException(UNKNOWN);
            if (next == null) throw at("Incorrect argument for command", reader);
            node = next;
        }
        if (node == null) throw new CommandSyntaxException(UNKNOWN);
        if (node.getCommand() == null) throw at(UNKNOWN, reader);
        return node.getCommand().run(new CommandContext<>(source, input, args));
    }

    private ArgumentBuilder<S, ?> match(StringReader reader, Collection<ArgumentBuilder<S, ?>> children, S source,
            Map<String, Object> args) throws CommandSyntaxException {
        String input = reader.getString();
        int start = reader.getCursor();
        for (ArgumentBuilder<S, ?> child : children) {
            if (child instanceof LiteralArgumentBuilder<?> lit && child.getRequirement().test(source)) {
                int end = start + lit.getLiteral().length();
                if (input.startsWith(lit.getLiteral(), start) && (end == input.length() || input.charAt(end) == ' ')) {
                    reader.setCursor(end);
                    return child;
                }
            }
        }
        CommandSyntaxException failure = null;
        for (ArgumentBuilder<S, ?> child : children) {
            if (!(child instanceof RequiredArgumentBuilder<?, ?> arg) || !child.getRequirement().test(source)) continue;
            try {
                Object value = arg.getType().parse(reader);
                if (!reader.canRead() || reader.peek() == ' ') {
                    args.put(arg.getName(), value);
                    return child;
                }
            } catch (CommandSyntaxException e) {
                if (failure == null) failure = at(e.getMessage(), reader);
            }
            reader.setCursor(start);
        }
        if (failure != null) throw failure;
        return null;
    }

    private static CommandSyntaxException at(String message, StringReader reader) {
        String seen = reader.getString().substring(0, reader.getCursor());
        // The whole input up to the cursor is shown, where Brigadier shows at most the last ten
        // characters after "...".
        return new CommandSyntaxException(message + " at position " + seen.length() + ": " + seen + "<--[HERE]");
    }
}
