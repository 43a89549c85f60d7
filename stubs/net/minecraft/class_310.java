package net.minecraft;

import java.util.ArrayDeque;
import java.util.Queue;

/** Doublure de Minecraft (stubs/) : MinecraftClient, le client local, son moteur son et son suivi de musique. */
public class class_310 {
    private static class_310 instance;
    private final class_1144 sons;
    private final class_1142 musique;
    /** Tâches confiées par {@link #execute}, lancées au tick client suivant. */
    public final Queue<Runnable> taches = new ArrayDeque<>();

    public class_310(class_1144 sons) {
        this.sons = sons;
        this.musique = new class_1142(sons);
        instance = this;
    }

    public static class_310 method_1551() {
        return instance;
    }

    public class_1142 method_1538() {
        return musique;
    }

    public class_1144 method_1483() {
        return sons;
    }

    /**
     * Always queues; Minecraft runs on-thread calls at once.
     */
    public void execute(Runnable tache) {
        taches.add(tache);
    }
}
