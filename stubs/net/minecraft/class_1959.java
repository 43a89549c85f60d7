package net.minecraft;

/** Doublure de Minecraft (stubs/) : Biome, connu ici par son entrée ({@link class_6880}). */
public final class class_1959 {
}
