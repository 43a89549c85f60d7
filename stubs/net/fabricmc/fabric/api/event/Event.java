package net.fabricmc.fabric.api.event;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

/** Doublure de Fabric API (stubs/) : un événement, ses écouteurs, et l'invocateur qui les appelle tous. */
public final class Event<T> {
    private final List<T> ecouteurs = new ArrayList<>();
    private final T invocateur;

    public Event(Function<List<T>, T> fabrique) {
        invocateur = fabrique.apply(ecouteurs);
    }

    /**
     * No phases here, unlike Fabric API.
     */
    public void register(T ecouteur) {
        ecouteurs.add(ecouteur);
    }

    public T invoker() {
        return invocateur;
    }
}
