package net.minecraft;

import java.util.Map;

/** Doublure de Minecraft (stubs/) : ResourceMetadataMap, les métadonnées d'un pack rangées par section. */
public final class class_7662 {
    private final Map<class_3270<?>, Object> sections;

    private class_7662(Map<class_3270<?>, Object> sections) {
        this.sections = sections;
    }

    public static <T> class_7662 method_45174(class_3270<T> section, T valeur) {
        return new class_7662(Map.of(section, valeur));
    }

    @SuppressWarnings("unchecked")
    public <T> T method_45173(class_3270<T> section) {
        return (T) sections.get(section);
    }
}
