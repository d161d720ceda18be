// Stand-in for Minecraft's Commands: the server's command dispatcher and the builder shortcuts.
package net.minecraft.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;

public class Commands {
    /**
     * Starts empty, whereas the game's Commands registers the vanilla commands such as give and
     * teleport when it is built, so only commands added through getDispatcher exist here.
     */
    private final CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();

    public static LiteralArgumentBuilder<CommandSourceStack> literal(String name) { return LiteralArgumentBuilder.literal(name); }

    public static <T> RequiredArgumentBuilder<CommandSourceStack, T> argument(String name, ArgumentType<T> type) {
        return RequiredArgumentBuilder.argument(name, type);
    }

    public CommandDispatcher<CommandSourceStack> getDispatcher() { return dispatcher; }

    /** Runs a typed command (leading slash optional); errors go back to the source as failures. */
    public void performPrefixedCommand(CommandSourceStack source, String command) {
        String input = command.startsWith("/") ? command.substring(1) : command;
        try {
            dispatcher.execute(input, source);
        } catch (CommandSyntaxException e) {
            source.sendFailure(Component.literal(e.getMessage()).withStyle(ChatFormatting.RED));
        } catch (RuntimeException e) {
            source.sendFailure(Component.literal("An unexpected error occurred trying to execute that command: " + e)
                    .withStyle(ChatFormatting.RED));
        }
    }

    /** Tab completion of a partial command (leading slash optional). */
    public List<String> complete(CommandSourceStack source, String partial) {
        String input = partial.startsWith("/") ? partial.substring(1) : partial;
        return dispatcher.getCompletionSuggestions(input, source).getList();
    }
}
