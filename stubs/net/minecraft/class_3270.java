package net.minecraft;

/** Doublure de Minecraft (stubs/) : ResourceMetadataSerializer, la clé d'une section de pack.mcmeta. */
public interface class_3270<T> {
}
