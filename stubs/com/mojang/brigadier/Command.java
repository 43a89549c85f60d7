package com.mojang.brigadier;

import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

/** Doublure de Brigadier (stubs/) : ce que fait une commande. */
@FunctionalInterface
public interface Command<S> {

    /**
     * Brigadier's SINGLE_SUCCESS constant is absent here.
     */
    int run(CommandContext<S> contexte) throws CommandSyntaxException;
}
