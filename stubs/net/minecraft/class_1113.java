package net.minecraft;

/** Doublure de Minecraft (stubs/) : SoundInstance, un son à jouer. */
public interface class_1113 {

    class_2960 method_4775();

    float method_4781();

    default boolean method_4785() {
        return false;
    }

    static class_5819 method_43221() {
        return new class_5819();
    }

    /** AttenuationType : ici, sans atténuation. */
    enum class_1114 { field_5478 }
}
