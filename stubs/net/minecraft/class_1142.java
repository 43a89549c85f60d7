package net.minecraft;

/** Doublure de Minecraft (stubs/) : MusicTracker, qui relance la musique du jeu dès qu'aucune ne joue. */
public class class_1142 {
    private static final class_2960 MUSIQUE_DU_JEU = class_2960.method_60655("minecraft", "music.game");
    private final class_1144 sons;
    private class_1113 field_5574;

    public class_1142(class_1144 sons) {
        this.sons = sons;
    }

    /**
     * Restarts at once, whereas the game waits a random delay before the next track.
     */
    public void method_18669() {
        if (field_5574 != null && !sons.method_4877(field_5574)) field_5574 = null;
        if (field_5574 == null) {
            field_5574 = new class_1102(MUSIQUE_DU_JEU, class_3419.field_15253, class_1113.method_43221()) {};
            sons.method_4873(field_5574);
        }
    }

    public void method_4859() {
        if (field_5574 != null) sons.method_4870(field_5574);
        field_5574 = null;
    }
}
