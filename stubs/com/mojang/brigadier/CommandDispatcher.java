// Stand-in for Brigadier's CommandDispatcher: holds the command tree, runs and completes input.
package com.mojang.brigadier;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.SuggestionProvider;
import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;
import com.mojang.brigadier.tree.ArgumentCommandNode;
import com.mojang.brigadier.tree.CommandNode;
import com.mojang.brigadier.tree.LiteralCommandNode;
import com.mojang.brigadier.tree.RootCommandNode;

public class CommandDispatcher<S> {
    private final RootCommandNode<S> root = new RootCommandNode<>();

    public CommandDispatcher() {}

    /** Builds the command into the root, merging with a same-named root child; returns the root's node. */
    public LiteralCommandNode<S> register(LiteralArgumentBuilder<S> command) {
        LiteralCommandNode<S> built = command.build();
        root.addChild(built);
        for (CommandNode<S> child : root.getChildren()) {
            if (child.getName().equals(built.getName())) return (LiteralCommandNode<S>) child;
        }
        return built;
    }

    public RootCommandNode<S> getRoot() { return root; }

    /** Runs the input (no leading slash, tokens separated by single spaces) and returns the command's result. */
    public int execute(String input, S source) throws CommandSyntaxException {
        if (input.isEmpty()) throw unknown(input, 0, 0);
        Map<String, Object> args = new HashMap<>();
        CommandNode<S> node = walk(input, input.length(), args);
        if (node.getCommand() == null) throw unknown(input, input.length(), input.length());
        return node.getCommand().run(new CommandContext<>(source, args));
    }

    /** Completes the text after the last space; returns empty Suggestions if the earlier tokens do not walk. */
    public Suggestions getCompletionSuggestions(String input, S source) {
        int start = input.lastIndexOf(' ') + 1;
        Map<String, Object> args = new HashMap<>();
        CommandNode<S> node = root;
        try {
            if (start > 0) node = walk(input, start - 1, args);
        } catch (CommandSyntaxException e) {
            return new Suggestions(List.of());
        }
        String partial = input.substring(start).toLowerCase(Locale.ROOT);
        Set<String> out = new LinkedHashSet<>();
        for (CommandNode<S> child : node.getChildren()) {
            if (child instanceof LiteralCommandNode && child.getName().toLowerCase(Locale.ROOT).startsWith(partial)) {
                out.add(child.getName());
            }
        }
        for (CommandNode<S> child : node.getChildren()) {
            if (!(child instanceof ArgumentCommandNode<S, ?> arg) || arg.getCustomSuggestions() == null) continue;
            SuggestionProvider<S> provider = arg.getCustomSuggestions();
            try {
                // Providers get a builder with no input text, so unlike in Brigadier they cannot
                // narrow their results to the partial token.
                out.addAll(provider.getSuggestions(new CommandContext<>(source, args), new SuggestionsBuilder()).join().getList());
            } catch (CommandSyntaxException e) {
                // a provider that cannot suggest here contributes nothing
            }
        }
        return new Suggestions(List.copyOf(out));
    }

    /** Walks the tokens of input[0, end) from the root, storing parsed arguments in args. */
    private CommandNode<S> walk(String input, int end, Map<String, Object> args) throws CommandSyntaxException {
        CommandNode<S> node = root;
        int pos = 0;
        for (String token : input.substring(0, end).split(" ", -1)) {
            int tokenEnd = pos + token.length();
            if (token.isEmpty()) throw unknown(input, pos, tokenEnd);
            CommandNode<S> next = null;
            boolean sawArgument = false;
            for (CommandNode<S> child : node.getChildren()) {
                if (child instanceof LiteralCommandNode && child.getName().equals(token)) { next = child; break; }
            }
            for (CommandNode<S> child : node.getChildren()) {
                if (next != null || !(child instanceof ArgumentCommandNode<S, ?> arg)) continue;
                sawArgument = true;
                try {
                    Object value = arg.getType().parse(token);
                    args.put(arg.getName(), value);
                    next = arg;
                } catch (CommandSyntaxException e) {
                    // try the next argument child
                }
            }
            if (next == null) {
                if (sawArgument) {
                    throw new CommandSyntaxException("Incorrect argument for command at position " + pos + ": "
                            + input.substring(0, tokenEnd) + "<--[HERE]");
                }
                throw unknown(input, pos, tokenEnd);
            }
            node = next;
            pos = tokenEnd + 1;
        }
        return node;
    }

    private static CommandSyntaxException unknown(String input, int position, int quoteEnd) {
        return new CommandSyntaxException("Unknown or incomplete command at position " + position + ": "
                + input.substring(0, quoteEnd) + "<--[HERE]");
    }
}
