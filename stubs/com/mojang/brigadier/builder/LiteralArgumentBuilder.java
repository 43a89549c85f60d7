package com.mojang.brigadier.builder;

import com.mojang.brigadier.StringReader;

import java.util.Map;

/** Doublure de Brigadier (stubs/) : un mot fixe de la commande. */
public class LiteralArgumentBuilder<S> extends ArgumentBuilder<S, LiteralArgumentBuilder<S>> {
    private final String mot;

    protected LiteralArgumentBuilder(String mot) {
        this.mot = mot;
    }

    public static <S> LiteralArgumentBuilder<S> literal(String mot) {
        return new LiteralArgumentBuilder<>(mot);
    }

    public String getLiteral() {
        return mot;
    }

    @Override
    protected LiteralArgumentBuilder<S> getThis() {
        return this;
    }

    /**
     * Brigadier matches literals in built nodes; this stub matches on the builder.
     */
    @Override
    public boolean parse(StringReader lecteur, Map<String, Object> arguments) {
        return lecteur.readUnquotedString().equals(mot);
    }
}
