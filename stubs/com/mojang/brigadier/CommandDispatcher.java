package com.mojang.brigadier;

import com.mojang.brigadier.builder.ArgumentBuilder;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.SuggestionProvider;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Doublure de Brigadier (stubs/) : l'arbre des commandes. Une ligne y est lue mot par mot, en
 * sautant les nœuds dont la condition ({@code requires}) n'est pas remplie.
 */
public class CommandDispatcher<S> {
    private final LiteralArgumentBuilder<S> racine = LiteralArgumentBuilder.literal("");

    /**
     * Returns nothing, whereas Brigadier's register returns the built literal command node.
     */
    public void register(LiteralArgumentBuilder<S> commande) {
        racine.then(commande);
    }

    public int execute(String ligne, S source) throws CommandSyntaxException {
        Map<String, Object> arguments = new HashMap<>();
        ArgumentBuilder<S, ?> noeud = parcourir(new StringReader(ligne), source, arguments);
        if (noeud.getCommand() == null) throw new CommandSyntaxException("Commande inconnue ou incomplète : " + ligne);
        return noeud.getCommand().run(new CommandContext<>(source, arguments));
    }

    /** Les complétions du dernier mot de la ligne. */
    public List<String> getCompletionSuggestions(String ligne, S source) throws CommandSyntaxException {
        // Takes the raw line and returns plain strings, whereas Brigadier's version takes
        // ParseResults and returns a CompletableFuture of Suggestions.
        int coupure = ligne.lastIndexOf(' ') + 1;
        Map<String, Object> arguments = new HashMap<>();
        ArgumentBuilder<S, ?> noeud = parcourir(new StringReader(ligne.substring(0, coupure)), source, arguments);
        String debut = ligne.substring(coupure);
        List<String> l = new ArrayList<>();
        for (ArgumentBuilder<S, ?> e : noeud.getArguments()) {
            if (!e.getRequirement().test(source)) continue;
            if (e instanceof LiteralArgumentBuilder<?> mot && mot.getLiteral().startsWith(debut)) {
                l.add(mot.getLiteral());
            } else if (e instanceof RequiredArgumentBuilder<?, ?> arg && arg.getSuggestionsProvider() != null) {
                @SuppressWarnings("unchecked")
                SuggestionProvider<S> p = (SuggestionProvider<S>) arg.getSuggestionsProvider();
                l.addAll(p.getSuggestions(new CommandContext<>(source, arguments), new SuggestionsBuilder(debut))
                        .join().getList());
            }
        }
        return l;
    }

    private ArgumentBuilder<S, ?> parcourir(StringReader r, S source, Map<String, Object> arguments)
            throws CommandSyntaxException {
        ArgumentBuilder<S, ?> noeud = racine;
        for (r.skipWhitespace(); r.canRead(); r.skipWhitespace()) {
            int debut = r.getCursor();
            ArgumentBuilder<S, ?> suivant = null;
            CommandSyntaxException erreur = null;
            // The first child in registration order that parses wins here, whereas Brigadier tries
            // every relevant child, keeps the best parse and also follows redirects.
            for (ArgumentBuilder<S, ?> e : noeud.getArguments()) {
                if (!e.getRequirement().test(source)) continue;
                try {
                    if (e.parse(r, arguments) && (!r.canRead() || r.peek() == ' ')) {
                        suivant = e;
                        break;
                    }
                } catch (CommandSyntaxException ex) {
                    erreur = ex;
                }
                r.setCursor(debut);
            }
            if (suivant == null) {
                throw erreur != null ? erreur : new CommandSyntaxException("Commande inconnue ou incomplète : "
                        + r.getString().substring(0, debut) + "<--[ICI]");
            }
            noeud = suivant;
        }
        return noeud;
    }
}
