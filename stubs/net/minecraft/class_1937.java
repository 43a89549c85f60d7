package net.minecraft;

/** Doublure de Minecraft (stubs/) : World ; tout ce qui sert est dans {@link class_3218}. */
public abstract class class_1937 {
}
