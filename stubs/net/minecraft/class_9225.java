package net.minecraft;

/** Doublure de Minecraft (stubs/) : ResourcePackPosition, la place d'un pack dans la liste. */
public record class_9225(boolean requis, class_3288.class_3289 position, boolean fixe) {
}
