package net.minecraft;

/** Doublure de Minecraft (stubs/) : Random, le hasard propre à un son (inutilisé ici). */
public final class class_5819 {
}
