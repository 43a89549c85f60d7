package net.minecraft;

import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;

import java.util.Locale;
import java.util.concurrent.CompletableFuture;
import java.util.stream.Stream;

/** Doublure de Minecraft (stubs/) : CommandSource, avec la suggestion des candidats qui commencent par ce qui est tapé. */
public interface class_2172 {

    static CompletableFuture<Suggestions> method_9264(Stream<String> candidats, SuggestionsBuilder b) {
        String debut = b.getRemaining().toLowerCase(Locale.ROOT);
        // Prefix only, unlike Minecraft's underscore-word matching.
        candidats.filter(c -> c.toLowerCase(Locale.ROOT).startsWith(debut)).forEach(b::suggest);
        return b.buildFuture();
    }
}
