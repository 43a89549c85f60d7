package net.minecraft;

/** Doublure de Minecraft (stubs/) : GameVersion, le format de pack attendu par type de ressources. */
@FunctionalInterface
public interface class_6489 {

    int method_48017(class_3264 type);
}
