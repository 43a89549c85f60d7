package net.minecraft;

/** Doublure de Minecraft (stubs/) : WeightedSoundSet, un événement sonore connu du moteur. */
public record class_1146(class_2960 id) {
}
