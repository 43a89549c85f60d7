package net.minecraft;

/** Doublure de Minecraft (stubs/) : SoundCategory, ici la seule catégorie musique. */
public enum class_3419 {
    field_15253
}
