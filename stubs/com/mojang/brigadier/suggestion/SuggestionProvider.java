package com.mojang.brigadier.suggestion;

import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.concurrent.CompletableFuture;

/** Doublure de Brigadier (stubs/) : ce qui propose des valeurs pour un argument. */
@FunctionalInterface
public interface SuggestionProvider<S> {

    CompletableFuture<Suggestions> getSuggestions(CommandContext<S> contexte, SuggestionsBuilder b)
            throws CommandSyntaxException;
}
