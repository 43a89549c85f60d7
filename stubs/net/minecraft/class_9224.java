package net.minecraft;

import java.util.Optional;

/** Doublure de Minecraft (stubs/) : ResourcePackInfo, l'identité d'un pack. */
public record class_9224(String id, class_2561 titre, class_5352 source, Optional<?> packConnu) {
}
