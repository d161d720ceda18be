// Stand-in for Brigadier's SuggestionsBuilder: collects suggested texts for the token being completed.
package com.mojang.brigadier.suggestion;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;

/**
 * Brigadier's builder takes the input and a start position; this one takes neither.
 */
public class SuggestionsBuilder {
    private final List<String> texts = new ArrayList<>();

    public SuggestionsBuilder suggest(String text) {
        texts.add(text);
        return this;
    }

    public Suggestions build() { return new Suggestions(texts); }

    public CompletableFuture<Suggestions> buildFuture() { return CompletableFuture.completedFuture(build()); }
}
