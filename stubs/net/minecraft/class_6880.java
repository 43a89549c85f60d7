package net.minecraft;

import java.util.Set;

/** Doublure de Minecraft (stubs/) : RegistryEntry, une entrée de registre avec son identifiant et ses tags. */
public record class_6880<T>(class_2960 id, Set<class_6862<T>> tags) {

    public boolean method_40220(class_6862<T> tag) {
        return tags.contains(tag);
    }

    public boolean method_40226(class_2960 autre) {
        return id.equals(autre);
    }
}
