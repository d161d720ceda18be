// Stand-in for Brigadier's ArgumentBuilder: fluent, self-typed builder of a command node.
package com.mojang.brigadier.builder;

import java.util.ArrayList;
import java.util.List;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.tree.CommandNode;

public abstract class ArgumentBuilder<S, T extends ArgumentBuilder<S, T>> {
    final List<ArgumentBuilder<S, ?>> arguments = new ArrayList<>();
    Command<S> command;

    /** Adds a child; it is built when this builder is built. */
    public T then(ArgumentBuilder<S, ?> argument) {
        // Brigadier builds the child at once, so later changes to the child builder are ignored
        // there.
        arguments.add(argument);
        return getThis();
    }

    public T executes(Command<S> command) {
        this.command = command;
        return getThis();
    }

    protected abstract T getThis();

    /** Builds this node, its command and its children (built recursively). */
    public abstract CommandNode<S> build();
}
