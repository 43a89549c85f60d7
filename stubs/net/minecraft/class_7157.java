package net.minecraft;

/** Doublure de Minecraft (stubs/) : CommandRegistryAccess, passé à l'enregistrement des commandes. */
public final class class_7157 {
}
