package net.minecraft;

/** Doublure de Minecraft (stubs/) : SharedConstants, la version du jeu (1.21 : ressources 34, données 48). */
public final class class_155 {

    private class_155() {}

    public static class_6489 method_16673() {
        return type -> type == class_3264.field_14188 ? 34 : 48;
    }
}
