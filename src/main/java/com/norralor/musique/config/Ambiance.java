package com.norralor.musique.config;

import java.util.ArrayList;
import java.util.List;

/**
 * Une ambiance musicale : une liste de pistes + des conditions pour qu'elle s'active
 * + des réglages de fondu, de boucle, de pause entre pistes.
 */
public class Ambiance {

    public String nom = "";
    public boolean actif = true;
    public int priorite = 0;

    /** Identifiants "namespace:chemin" des musiques. */
    public List<String> pistes = new ArrayList<>();

    public boolean aleatoire = true;
    /** Si true, la liste de pistes est rejouée quand elle est terminée. */
    public boolean boucle = true;
    /** 0.0 (silence) à 1.0 (max). */
    public float volume = 1.0f;

    /**
     * The three durations are in seconds. AmbiancePayload turns them into ticks at 20 per second,
     * clamped to 0..72000; for example, 3.0 s becomes 60 ticks.
     */
    public double pauseEntrePistesSecondes = 0.0;
    public double fonduEntreeSecondes = 3.0;
    public double fonduSortieSecondes = 3.0;

    /** Si true, la musique du jeu est coupée tant que l'ambiance est active. */
    public boolean couperMusiqueVanilla = true;

    public Conditions conditions = new Conditions();

    public static class Conditions {
        /** Identifiants de dimension exacts ("minecraft:overworld", "minecraft:the_nether"...). */
        public List<String> dimensions = new ArrayList<>();
        /** Biomes exacts ("minecraft:jungle") ou tags ("#minecraft:is_forest"). */
        public List<String> biomes = new ArrayList<>();
        /** Boîte alignée sur les axes, ou null = aucune restriction spatiale. */
        public Zone zone = null;
        /** Moment de la journée : "toujours" par défaut, "nuit"... */
        public String moment = "toujours";
        /** Météo : "toutes" par défaut, "orage"... */
        public String meteo = "toutes";
        /** Limites Y optionnelles (null = aucune). */
        public Integer yMin = null;
        public Integer yMax = null;
    }

    public static class Zone {
        /** [x, y, z] du coin "de" et du coin "a" d'une boîte. L'ordre n'a pas d'importance. */
        public int[] de = {0, 0, 0};
        public int[] a = {0, 0, 0};

        /**
         * Gson uses a no-argument constructor when one exists, so corners missing from the JSON
         * keep the {0, 0, 0} defaults.
         */
        public Zone() {}
        public Zone(int x1, int y1, int z1, int x2, int y2, int z2) {
            this.de = new int[]{x1, y1, z1};
            this.a = new int[]{x2, y2, z2};
        }

        /**
         * Both corner blocks are inside the box: each upper bound gets +1 and is exclusive. For
         * example, de x=0 and a x=2 accept x from 0.0 up to but not including 3.0. A null array,
         * or one with fewer than 3 entries, matches nothing.
         */
        public boolean contient(double x, double y, double z) {
            if (de == null || a == null || de.length < 3 || a.length < 3) return false;
            double minX = Math.min(de[0], a[0]), maxX = Math.max(de[0], a[0]) + 1;
            double minY = Math.min(de[1], a[1]), maxY = Math.max(de[1], a[1]) + 1;
            double minZ = Math.min(de[2], a[2]), maxZ = Math.max(de[2], a[2]) + 1;
            return x >= minX && x < maxX && y >= minY && y < maxY && z >= minZ && z < maxZ;
        }

        @Override
        public String toString() {
            return "(" + de[0] + " " + de[1] + " " + de[2] + ") → (" + a[0] + " " + a[1] + " " + a[2] + ")";
        }
    }
}
