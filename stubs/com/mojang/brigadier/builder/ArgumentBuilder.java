package com.mojang.brigadier.builder;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

/** Doublure de Brigadier (stubs/) : un nœud de l'arbre des commandes, ses enfants, sa condition, son action. */
public abstract class ArgumentBuilder<S, T extends ArgumentBuilder<S, T>> {
    private final List<ArgumentBuilder<S, ?>> enfants = new ArrayList<>();
    private Predicate<S> condition = s -> true;
    private Command<S> commande;

    public T then(ArgumentBuilder<S, ?> enfant) {
        enfants.add(enfant);
        return getThis();
    }

    public T requires(Predicate<S> condition) {
        this.condition = condition;
        return getThis();
    }

    public T executes(Command<S> commande) {
        this.commande = commande;
        return getThis();
    }

    public List<ArgumentBuilder<S, ?>> getArguments() {
        return enfants;
    }

    public Predicate<S> getRequirement() {
        return condition;
    }

    public Command<S> getCommand() {
        return commande;
    }

    protected abstract T getThis();

    /** Lit ce nœud dans la ligne ; faux s'il ne correspond pas. */
    public abstract boolean parse(StringReader lecteur, Map<String, Object> arguments) throws CommandSyntaxException;
}
