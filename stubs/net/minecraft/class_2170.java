package net.minecraft;

import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;

/** Doublure de Minecraft (stubs/) : CommandManager, les fabriques de nœuds de commande. */
public final class class_2170 {

    private class_2170() {}

    public static LiteralArgumentBuilder<class_2168> method_9247(String mot) {
        return LiteralArgumentBuilder.literal(mot);
    }

    public static <T> RequiredArgumentBuilder<class_2168, T> method_9244(String nom, ArgumentType<T> type) {
        return RequiredArgumentBuilder.argument(nom, type);
    }

    /** RegistrationEnvironment : le serveur intégré du client. */
    public enum class_5364 { field_25421 }
}
