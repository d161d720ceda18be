// Stand-in for Brigadier's CommandNode: a named node of the command tree with an optional command.
package com.mojang.brigadier.tree;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import com.mojang.brigadier.Command;

public abstract class CommandNode<S> {
    private final String name;
    private Command<S> command;
    private final Map<String, CommandNode<S>> children = new LinkedHashMap<>();

    protected CommandNode(String name, Command<S> command) {
        this.name = name;
        this.command = command;
    }

    public String getName() { return name; }

    /** Null when this node cannot end a command. */
    public Command<S> getCommand() { return command; }

    /** Children in insertion order (read-only view). */
    public Collection<CommandNode<S>> getChildren() { return Collections.unmodifiableCollection(children.values()); }

    /**
     * Adds a child. If one with the same name exists, it takes the new node's command (when set)
     * and the new node's children are merged into it recursively.
     */
    public void addChild(CommandNode<S> node) {
        // Brigadier throws UnsupportedOperationException for a RootCommandNode child; this stub
        // adds it.
        CommandNode<S> existing = children.get(node.name);
        if (existing == null) {
            children.put(node.name, node);
            return;
        }
        if (node.command != null) existing.command = node.command;
        for (CommandNode<S> grandchild : node.children.values()) existing.addChild(grandchild);
    }
}
