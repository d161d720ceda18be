// Stand-in for Brigadier's StringArgumentType: a single word of 0-9 A-Z a-z _ - . + characters.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

public final class StringArgumentType implements ArgumentType<String> {
    private StringArgumentType() {}

    public static StringArgumentType word() { return new StringArgumentType(); }

    /** Returns the token unchanged; an empty token or any other character is rejected. */
    @Override
    public String parse(String token) throws CommandSyntaxException {
        // An empty token throws here; Brigadier's word() returns an empty string.
        if (token.isEmpty()) throw new CommandSyntaxException("Invalid word: " + token);
        for (int i = 0; i < token.length(); i++) {
            char c = token.charAt(i);
            boolean ok = (c >= '0' && c <= '9') || (c >= 'A' && c <= 'Z') || (c >= 'a' && c <= 'z')
                    || c == '_' || c == '-' || c == '.' || c == '+';
            if (!ok) throw new CommandSyntaxException("Invalid word: " + token);
        }
        return token;
    }

    public static String getString(CommandContext<?> context, String name) {
        return context.getArgument(name, String.class);
    }
}
