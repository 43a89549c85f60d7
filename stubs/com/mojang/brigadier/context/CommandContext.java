package com.mojang.brigadier.context;

import java.util.Map;

/** Doublure de Brigadier (stubs/) : qui tape la commande, et les arguments lus. */
public class CommandContext<S> {
    private final S source;
    private final Map<String, Object> arguments;

    public CommandContext(S source, Map<String, Object> arguments) {
        this.source = source;
        this.arguments = arguments;
    }

    public S getSource() {
        return source;
    }

    /**
     * int.class always throws here; Brigadier maps primitive types to wrapper classes.
     */
    public <V> V getArgument(String nom, Class<V> type) {
        Object v = arguments.get(nom);
        if (!type.isInstance(v)) throw new IllegalArgumentException("Pas d'argument « " + nom + " » de type " + type.getSimpleName());
        return type.cast(v);
    }
}
