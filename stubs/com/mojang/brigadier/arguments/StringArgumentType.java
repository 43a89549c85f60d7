package com.mojang.brigadier.arguments;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.context.CommandContext;

/** Doublure de Brigadier (stubs/) : un argument d'un seul mot. */
public final class StringArgumentType implements ArgumentType<String> {

    public static StringArgumentType word() {
        return new StringArgumentType();
    }

    public static String getString(CommandContext<?> contexte, String nom) {
        return contexte.getArgument(nom, String.class);
    }

    @Override
    public String parse(StringReader lecteur) {
        return lecteur.readUnquotedString();
    }
}
