package net.minecraft;

/** Doublure de Minecraft (stubs/) : ResourceType, ressources du client ou données du serveur. */
public enum class_3264 {
    field_14188, field_14190
}
