package com.mojang.brigadier.exceptions;

/** Doublure de Brigadier (stubs/) : une commande mal tapée, inconnue ou incomplète. */
public class CommandSyntaxException extends Exception {

    /**
     * Brigadier's version takes an exception type and a Message, not a string.
     */
    public CommandSyntaxException(String message) {
        super(message);
    }
}
