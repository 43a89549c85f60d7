package net.minecraft;

import java.util.Objects;

/** Doublure de Minecraft (stubs/) : Identifier, un identifiant « namespace:chemin » validé. */
public final class class_2960 {
    private final String namespace;
    private final String chemin;

    private class_2960(String namespace, String chemin) {
        this.namespace = namespace;
        this.chemin = chemin;
    }

    public static class_2960 method_60655(String namespace, String chemin) {
        if (!namespace.matches("[a-z0-9_.-]+") || !chemin.matches("[a-z0-9_./-]+")) {
            throw new IllegalArgumentException("Identifiant invalide : " + namespace + ":" + chemin);
        }
        return new class_2960(namespace, chemin);
    }

    /** L'identifiant lu, ou null s'il n'est pas valide. */
    public static class_2960 method_12829(String texte) {
        int i = texte.indexOf(':');
        try {
            // A leading colon gives null here because the empty namespace fails the check, whereas
            // the game's parser keeps the default minecraft namespace then.
            return i < 0 ? method_60655("minecraft", texte) : method_60655(texte.substring(0, i), texte.substring(i + 1));
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    public String method_12836() {
        return namespace;
    }

    public String method_12832() {
        return chemin;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof class_2960 id && id.namespace.equals(namespace) && id.chemin.equals(chemin);
    }

    @Override
    public int hashCode() {
        return Objects.hash(namespace, chemin);
    }

    @Override
    public String toString() {
        return namespace + ":" + chemin;
    }
}
