package com.norralor.musique.client;

import com.norralor.musique.DynastyMusique;
import com.norralor.musique.reseau.AmbiancePayload;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Deque;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import net.minecraft.class_1144;
import net.minecraft.class_2960;
import net.minecraft.class_310;

/**
 * Lecteur d'ambiances côté client. Alimenté par les paquets du serveur,
 * avancé chaque tic. Joue les pistes de l'ambiance courante l'une après
 * l'autre, gère les fondus et les transitions entre ambiances.
 */
public final class LecteurMusique {
    private static final LecteurMusique INSTANCE = new LecteurMusique();
    public static LecteurMusique get() { return INSTANCE; }

    /** Ambiance telle que reçue du serveur. {@code null} = aucune. */
    private AmbiancePayload actuelle;
    /** Piste de l'ambiance, et son identifiant texte (pour comparer sans re-parser). */
    private PisteSon enCours;
    private String pisteEnCours;
    /** Tics écoulés depuis que {@link #enCours} a commencé à jouer. */
    private int ticksDepuisDebut;

    /** Pistes en cours de fondu sortant, à retirer quand elles sont arrêtées. */
    private final List<PisteSon> sortantes = new ArrayList<>();

    /** File de lecture de l'ambiance : mélangée d'un bloc, puis consommée. */
    private final Deque<String> file = new ArrayDeque<>();
    /** Vrai dès que la file a été remplie pour la liste courante. */
    private boolean dejaRemplie;
    /** Vrai quand plus rien n'a vocation à jouer (boucle:false, file vidée). */
    private boolean termine;
    /** Vrai quand aucune piste du lot n'était chargeable : la musique vanilla doit survivre. */
    private boolean aucunePisteJouable;
    /** Ticks restants avant de lancer la piste suivante. */
    private int attente;
    /** Pistes introuvables, déjà signalées dans le journal — pas de spam. */
    private final Set<String> manquantesSignalees = new HashSet<>();

    private LecteurMusique() {}

    /** Un paquet d'ambiance est arrivé. */
    public void recevoir(AmbiancePayload p) {
        // An identical packet changes nothing: no queue reset and no volume change.
        if (p.equals(actuelle)) return;

        AmbiancePayload ancienne = actuelle;
        // The fade-out length comes from the outgoing ambiance. The new packet's value is used
        // only when there was none.
        int fonduSortie = ancienne != null ? ancienne.fonduSortieTicks() : p.fonduSortieTicks();

        actuelle = p.estVide() ? null : p;
        // Nouvelle liste : la file repart à zéro et l'échec n'a plus lieu d'être.
        file.clear();
        dejaRemplie = false;
        termine = false;
        aucunePisteJouable = false;
        attente = 0;

        // Même piste : on ne repart pas de zéro, on change juste de volume.
        if (actuelle != null && enCours != null && !enCours.enFonduSortie()
                && actuelle.pistes().contains(pisteEnCours)) {
            enCours.changerVolume(actuelle.volume());
            // La piste continue : on remplit la file pour la suite,
            // puis on lui enlève la piste qui joue déjà — sinon elle se rejouerait.
            remplirFile(pisteEnCours);
            // Only the first occurrence is removed. A name listed twice will still come back
            // later.
            file.remove(pisteEnCours);
            return;
        }

        // La piste courante s'arrête en fondu ; tick() la retire une fois arrêtée.
        if (enCours != null) {
            enCours.arreterEnFondu(fonduSortie);
            sortantes.add(enCours);
            enCours = null;
            pisteEnCours = null;
        }

        if (actuelle != null && actuelle.couperVanilla()) {
            // This runs as soon as the packet arrives, rather than waiting for the first track to
            // launch in a later tick.
            class_310.method_1551().method_1538().method_4859();
        }
    }

    /** Appelé à chaque tic client : retire les pistes sorties et enchaîne les pistes. */
    public void tick(class_310 client) {
        class_1144 sons = client.method_1483();

        // On retire les pistes sortantes terminées ou qui ne jouent plus.
        Iterator<PisteSon> it = sortantes.iterator();
        while (it.hasNext()) {
            PisteSon s = it.next();
            // method_4870 is called only for tracks that did not finish their own fade.
            if (s.method_4793() || !sons.method_4877(s)) {
                if (!s.method_4793()) sons.method_4870(s);
                it.remove();
            }
        }

        if (actuelle == null || actuelle.pistes().isEmpty()) {
            return;
        }

        if (enCours != null) {
            // Quelques ticks de garde avant de regarder si le son joue : juste
            // après le lancement, il n'est pas encore considéré actif.
            ticksDepuisDebut++;

            // Three ticks of grace after launch. Until then, an inactive result from method_4877
            // is not taken as the end of the track.
            if (sons.method_4877(enCours) || ticksDepuisDebut < 3) return;

            // La piste s'est terminée. On respecte la pause configurée, mais
            // si elle a duré moins de 2 s, on attend au moins 5 s.
            boolean tropRapide = ticksDepuisDebut < 40;
            enCours = null;
            // Example: with pauseTicks 20, a track that ended after 30 ticks waits 100 ticks, and
            // one that lasted 400 ticks waits 20.
            attente = tropRapide ? Math.max(actuelle.pauseTicks(), 100) : actuelle.pauseTicks();
            // termine is cleared only by a new packet or by reinitialiser.
            if (!actuelle.boucle() && file.isEmpty()) {
                termine = true;
            }
        }

        if (termine) {
            return;
        }
        if (attente > 0) {
            attente--;
            return;
        }

        lancerSuivante(sons);
    }

    /**
     * Lance la prochaine piste disponible.
     *
     * <p>Si <b>aucune</b> piste du lot n'est chargeable, on laisse la musique
     * vanilla jouer (cf. {@link #bloqueMusiqueVanilla}) et on réessaie plus
     * tard.</p>
     */
    private void lancerSuivante(class_1144 sons) {
        // Plusieurs essais possibles dans le même tic : une piste introuvable
        // ne doit pas retarder toute l'ambiance.
        int essais = actuelle.pistes().size() + 1;
        for (int i = 0; i < essais; i++) {
            if (file.isEmpty()) {
                if (dejaRemplie && !actuelle.boucle()) { // tour terminé, mode unique
                    // Tout le lot essayé dans ce tic sans rien lire : la musique vanilla reprend.
                    aucunePisteJouable = i == actuelle.pistes().size();
                    termine = true;
                    return;
                }
                // pisteEnCours still names the track that just ended, because tick() clears only
                // enCours. This keeps it from coming first after a shuffle.
                remplirFile(pisteEnCours);
            }

            String s = file.poll();
            class_2960 id = s == null ? null : class_2960.method_12829(s);
            if (id == null || sons.method_4869(id) == null) {
                signalerManquante(s);
                continue;
            }

            enCours = new PisteSon(id, actuelle.volume(), actuelle.fonduEntreeTicks());
            pisteEnCours = s;
            ticksDepuisDebut = 0;
            aucunePisteJouable = false;

            // La musique vanilla est arrêtée au moment où la piste démarre.
            class_310.method_1551().method_1538().method_4859();

            sons.method_4873(enCours);
            return;
        }

        // Rien n'a pu être lu : on patiente avant de réessayer, sans bloquer
        // la musique vanilla.
        aucunePisteJouable = true;
        file.clear();
        dejaRemplie = false;
        // 600 ticks is 30 s before retrying the whole list, so missing tracks are not polled every
        // tick.
        attente = 600;
    }

    /** Remplit la file de la liste courante, dans l'ordre voulu ou mélangé d'un bloc. */
    private void remplirFile(String eviterEnPremier) {
        List<String> l = new ArrayList<>(actuelle.pistes());
        if (actuelle.aleatoire()) {
            Collections.shuffle(l);
            // On évite que la piste qui vient de jouer reparte tout de suite.
            if (l.size() > 1 && l.get(0).equals(eviterEnPremier)) {
                Collections.swap(l, 0, l.size() - 1);
            }
        }
        file.addAll(l);
        dejaRemplie = true;
    }

    private void signalerManquante(String s) {
        // add returns false for known names, so each missing sound is logged once. reinitialiser
        // does not clear this set.
        if (s != null && manquantesSignalees.add(s)) {
            DynastyMusique.LOGGER.warn("[Dynasty Musique] Son introuvable : « {} ». "
                    + "Vérifie le nom du fichier dans config/dynasty_musique/musiques/ ou le pack de ressources.", s);
        }
    }

    /**
     * Vrai tant qu'une ambiance du mod occupe le terrain : la musique vanilla
     * ne doit pas sonner à travers, y compris entre deux pistes.
     *
     * <p>En revanche, si aucune piste ne se charge, on rend la main : mieux vaut
     * de la musique vanilla que le silence.</p>
     */
    public boolean bloqueMusiqueVanilla() {
        if (enCours != null && !enCours.enFonduSortie()) return true;
        // Between tracks enCours is null, so this flag alone keeps vanilla music blocked during
        // the pause.
        return actuelle != null && actuelle.couperVanilla() && !aucunePisteJouable;
    }

    /**
     * This stops everything at once, with no fade, and drops the current ambiance.
     */
    public void reinitialiser(class_310 client) {
        class_1144 sons = client.method_1483();
        if (enCours != null) sons.method_4870(enCours);
        for (PisteSon s : sortantes) sons.method_4870(s);
        sortantes.clear();
        enCours = null;
        pisteEnCours = null;
        actuelle = null;
        file.clear();
        dejaRemplie = false;
        termine = false;
        aucunePisteJouable = false;
        attente = 0;
    }
}
