package net.minecraft;

/** Doublure de Minecraft (stubs/) : ResourcePackSource, ici la seule source « intégré au jeu ». */
public enum class_5352 {
    field_25348
}
