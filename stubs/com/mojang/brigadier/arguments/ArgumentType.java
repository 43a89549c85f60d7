package com.mojang.brigadier.arguments;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

/** Doublure de Brigadier (stubs/) : le type d'un argument, qui le lit dans la ligne. */
public interface ArgumentType<T> {

    /**
     * This lacks Brigadier's listSuggestions and getExamples defaults.
     */
    T parse(StringReader lecteur) throws CommandSyntaxException;
}
