package net.minecraft;

/** Doublure de Minecraft (stubs/) : Formatting, les couleurs du texte de chat. */
public enum class_124 {
    field_1054, field_1060, field_1063, field_1065, field_1068, field_1075, field_1076, field_1080
}
