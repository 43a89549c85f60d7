package net.minecraft;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.Collection;
import java.util.List;

/** Doublure de Minecraft (stubs/) : EntityArgumentType des joueurs : un nom, {@code @a} ou {@code @s}. */
public final class class_2186 implements ArgumentType<String> {

    public static class_2186 method_9308() {
        return new class_2186();
    }

    @Override
    public String parse(StringReader r) {
        return r.readUnquotedString();
    }

    public static Collection<class_3222> method_9312(CommandContext<class_2168> ctx, String nom)
            throws CommandSyntaxException {
        String cible = ctx.getArgument(nom, String.class);
        List<class_3222> tous = ctx.getSource().method_9211().method_3760().method_14571();
        // Only @a, @s and names are resolved; other selectors such as @p, bracketed options and
        // UUIDs are treated as names, unlike the game.
        List<class_3222> l = switch (cible) {
            case "@a" -> List.copyOf(tous);
            case "@s" -> List.of(ctx.getSource().method_9207());
            default -> tous.stream().filter(p -> p.nom.equalsIgnoreCase(cible)).toList();
        };
        if (l.isEmpty()) throw new CommandSyntaxException("Aucun joueur trouvé : " + cible);
        return l;
    }
}
