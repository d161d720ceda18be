// Stand-in for Brigadier's SuggestionsBuilder: collects suggested texts for the token at start.
package com.mojang.brigadier.suggestion;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;

public class SuggestionsBuilder {
    private final String input;
    private final int start;
    private final List<String> texts = new ArrayList<>();

    public SuggestionsBuilder(String input, int start) {
        this.input = input;
        this.start = start;
    }

    public String getInput() { return input; }

    public int getStart() { return start; }

    /** The partial token being completed: the input from start on. */
    public String getRemaining() { return input.substring(start); }

    public SuggestionsBuilder suggest(String text) {
        texts.add(text);
        return this;
    }

    public Suggestions build() { return new Suggestions(texts); }

    public CompletableFuture<Suggestions> buildFuture() { return CompletableFuture.completedFuture(build()); }
}
