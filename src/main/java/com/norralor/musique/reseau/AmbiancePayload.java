/*
 * Record carried from server to client to say what to play, registered under the
 * dynasty_musique:ambiance id with a codec made of write and read. Factories build it from a
 * configured Ambiance, converting seconds into ticks, or for the empty, forced-sound and
 * forced-silence cases. estVide tells the "nothing at all" payload apart from forced silence,
 * which also has no tracks but cuts vanilla music.
 */
package com.norralor.musique.reseau;

import com.norralor.musique.config.Ambiance;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9139;

/**
 * Ce que le serveur envoie au client pour lui dire quoi jouer.
 *
 * pistes vide + couperVanilla = "silence complet" (silence forcé par commande, qui coupe la
 * musique même en dehors du cadre des ambiances).
 */
public record AmbiancePayload(
        String nom,
        List<String> pistes,
        float volume,
        boolean aleatoire,
        boolean boucle,
        int pauseTicks,
        int fonduEntreeTicks,
        int fonduSortieTicks,
        boolean couperVanilla
) implements class_8710 {

    public static final class_8710.class_9154<AmbiancePayload> ID =
            new class_8710.class_9154<>(class_2960.method_60655("dynasty_musique", "ambiance"));

    /**
     * write and read must use the same field order, or every field after the first difference is
     * decoded wrongly.
     */
    public static final class_9139<class_2540, AmbiancePayload> CODEC =
            class_8710.method_56484(AmbiancePayload::write, AmbiancePayload::read);

    /** Rien à jouer : coupe la musique d'ambiance et rend la main au jeu. */
    public static AmbiancePayload aucune(int fonduSortieTicks) {
        // Because couperVanilla is false, estVide returns true here, which separates this payload
        // from silenceForce.
        return new AmbiancePayload("", List.of(), 1.0f, false, false, 0, 0, fonduSortieTicks, false);
    }

    public static AmbiancePayload de(Ambiance a) {
        // List.copyOf gives the payload its own unmodifiable list that later edits to the ambiance
        // don't change; it rejects null entries, which nettoyer removes.
        return new AmbiancePayload(
                a.nom,
                List.copyOf(a.pistes),
                a.volume,
                a.aleatoire,
                a.boucle,
                ticks(a.pauseEntrePistesSecondes),
                ticks(a.fonduEntreeSecondes),
                ticks(a.fonduSortieSecondes),
                a.couperMusiqueVanilla
        );
    }

    /** Override forcé d'un seul son en boucle (par commande). */
    public static AmbiancePayload sonForce(String son) {
        // Fade in is 20 ticks (1 s) and fade out is 40 ticks (2 s), and the single track loops
        // until another payload replaces it.
        return new AmbiancePayload("commande:" + son, List.of(son), 1.0f, false, true, 0, 20, 40, true);
    }

    /** Coupe la musique (par commande), même hors ambiance. */
    public static AmbiancePayload silenceForce() {
        // With no tracks but couperVanilla true, estVide is false, so this payload cuts music
        // instead of handing it back to the game.
        return new AmbiancePayload("commande:silence", List.of(), 1.0f, false, false, 0, 0, 40, true);
    }

    private static int ticks(double secondes) {
        // Seconds times 20, rounded and clamped to 0..72000 (one hour), e.g. 3.0 s gives 60, 0.01
        // s gives 0, and -2 gives 0.
        return (int) Math.max(0, Math.min(72000, Math.round(secondes * 20)));
    }

    private static AmbiancePayload read(class_2540 buf) {
        String nom = buf.method_19772();
        int n = buf.method_10816();
        // The count is checked before allocating, so a negative or oversized value from the
        // network cannot size the list.
        if (n < 0 || n > 512) throw new IllegalArgumentException("Trop de pistes : " + n);
        List<String> pistes = new ArrayList<>(n);
        for (int i = 0; i < n; i++) pistes.add(buf.method_19772());
        return new AmbiancePayload(
                nom, List.copyOf(pistes),
                buf.readFloat(), buf.readBoolean(), buf.readBoolean(),
                buf.method_10816(), buf.method_10816(), buf.method_10816(),
                buf.readBoolean()
        );
    }

    private void write(class_2540 buf) {
        // Write order: name, track count, each track, volume, aleatoire, boucle, three tick
        // values, couperVanilla.
        buf.method_10814(nom);
        buf.method_10804(pistes.size());
        for (String p : pistes) buf.method_10814(p);
        buf.method_52941(volume);
        buf.method_52964(aleatoire);
        buf.method_52964(boucle);
        buf.method_10804(pauseTicks);
        buf.method_10804(fonduEntreeTicks);
        buf.method_10804(fonduSortieTicks);
        buf.method_52964(couperVanilla);
    }

    public boolean estVide() {
        return pistes.isEmpty() && !couperVanilla;
    }

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return ID;
    }
}
