package com.mojang.brigadier.builder;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.SuggestionProvider;

import java.util.Map;

/** Doublure de Brigadier (stubs/) : un argument nommé et typé, avec ses suggestions. */
public class RequiredArgumentBuilder<S, T> extends ArgumentBuilder<S, RequiredArgumentBuilder<S, T>> {
    private final String nom;
    private final ArgumentType<T> type;
    private SuggestionProvider<S> suggestions;

    private RequiredArgumentBuilder(String nom, ArgumentType<T> type) {
        this.nom = nom;
        this.type = type;
    }

    public static <S, T> RequiredArgumentBuilder<S, T> argument(String nom, ArgumentType<T> type) {
        return new RequiredArgumentBuilder<>(nom, type);
    }

    public RequiredArgumentBuilder<S, T> suggests(SuggestionProvider<S> suggestions) {
        this.suggestions = suggestions;
        return this;
    }

    public SuggestionProvider<S> getSuggestionsProvider() {
        return suggestions;
    }

    @Override
    protected RequiredArgumentBuilder<S, T> getThis() {
        return this;
    }

    /**
     * Brigadier's argument node keeps each value with its text range; this stub stores only the
     * value.
     */
    @Override
    public boolean parse(StringReader lecteur, Map<String, Object> arguments) throws CommandSyntaxException {
        arguments.put(nom, type.parse(lecteur));
        return true;
    }
}
