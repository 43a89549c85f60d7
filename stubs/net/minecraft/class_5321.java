package net.minecraft;

/** Doublure de Minecraft (stubs/) : RegistryKey, la clé d'une dimension ou d'un registre. */
public record class_5321<T>(class_2960 method_29177) {
}
