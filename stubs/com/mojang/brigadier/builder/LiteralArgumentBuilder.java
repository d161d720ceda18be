// Stand-in for Brigadier's LiteralArgumentBuilder: builds a node matched by its exact name.
package com.mojang.brigadier.builder;

import com.mojang.brigadier.tree.LiteralCommandNode;

public class LiteralArgumentBuilder<S> extends ArgumentBuilder<S, LiteralArgumentBuilder<S>> {
    private final String name;

    protected LiteralArgumentBuilder(String name) { this.name = name; }

    public static <S> LiteralArgumentBuilder<S> literal(String name) { return new LiteralArgumentBuilder<>(name); }

    @Override
    protected LiteralArgumentBuilder<S> getThis() { return this; }

    @Override
    public LiteralCommandNode<S> build() {
        // The built node has no requirement or redirect, which Brigadier's literal node also
        // carries.
        LiteralCommandNode<S> node = new LiteralCommandNode<>(name, command);
        for (ArgumentBuilder<S, ?> child : arguments) node.addChild(child.build());
        return node;
    }
}
