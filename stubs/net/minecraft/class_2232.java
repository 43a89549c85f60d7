package net.minecraft;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

/** Doublure de Minecraft (stubs/) : IdentifierArgumentType, un identifiant « namespace:chemin ». */
public final class class_2232 implements ArgumentType<class_2960> {

    public static class_2232 method_9441() {
        return new class_2232();
    }

    @Override
    public class_2960 parse(StringReader r) throws CommandSyntaxException {
        // Stops at ':', unlike Minecraft's whole namespaced read.
        String texte = r.readUnquotedString();
        class_2960 id = class_2960.method_12829(texte);
        if (id == null) throw new CommandSyntaxException("Identifiant invalide : " + texte);
        return id;
    }

    public static class_2960 method_9443(CommandContext<class_2168> ctx, String nom) {
        return ctx.getArgument(nom, class_2960.class);
    }
}
