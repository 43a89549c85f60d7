package com.mojang.brigadier.suggestion;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;

/** Doublure de Brigadier (stubs/) : rassemble les complétions du mot en cours de frappe. */
public class SuggestionsBuilder {
    private final String reste;
    private final List<String> proposees = new ArrayList<>();

    /**
     * Brigadier's constructor takes the whole input and a start offset; this one takes only the
     * typed word.
     */
    public SuggestionsBuilder(String reste) {
        this.reste = reste;
    }

    public String getRemaining() {
        return reste;
    }

    public SuggestionsBuilder suggest(String texte) {
        proposees.add(texte);
        return this;
    }

    public CompletableFuture<Suggestions> buildFuture() {
        return CompletableFuture.completedFuture(new Suggestions(List.copyOf(proposees)));
    }
}
