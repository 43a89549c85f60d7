package net.minecraft;

import java.util.Optional;

/** Doublure de Minecraft (stubs/) : PackResourceMetadata, la section « pack » de pack.mcmeta. */
public record class_3272(class_2561 description, int format, Optional<?> formatsAcceptes) {
    public static final class_3270<class_3272> field_14202 = new class_3270<>() {};
}
