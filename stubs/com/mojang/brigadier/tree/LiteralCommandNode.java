// Stand-in for Brigadier's LiteralCommandNode: a node matched by a token equal to its name.
package com.mojang.brigadier.tree;

import com.mojang.brigadier.Command;

public class LiteralCommandNode<S> extends CommandNode<S> {
    public LiteralCommandNode(String name, Command<S> command) { super(name, command); }
}
