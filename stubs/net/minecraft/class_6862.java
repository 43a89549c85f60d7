package net.minecraft;

/** Doublure de Minecraft (stubs/) : TagKey, un tag (« #minecraft:is_forest ») d'un registre. */
public record class_6862<T>(class_5321<? extends class_2378<T>> registre, class_2960 id) {

    public static <T> class_6862<T> method_40092(class_5321<? extends class_2378<T>> registre, class_2960 id) {
        return new class_6862<>(registre, id);
    }
}
