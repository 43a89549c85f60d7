package net.minecraft;

/** Doublure de Minecraft (stubs/) : Registry, le type d'un registre. */
public interface class_2378<T> {
}
