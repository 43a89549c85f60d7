/*
 * Picks the ambiance for a player by testing each configured ambiance against the player's
 * dimension, zone, height, time of day, weather and biome. An ambiance matches only when every
 * condition it sets is met, and an empty or default condition accepts everything. choisir keeps
 * the single best match, while toutesCorrespondantes returns every match sorted by priority, in
 * the same order.
 */
package com.norralor.musique;

import com.norralor.musique.config.Ambiance;
import com.norralor.musique.config.MusiqueConfig;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import net.minecraft.class_1959;
import net.minecraft.class_2338;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_6862;
import net.minecraft.class_6880;
import net.minecraft.class_7924;

import org.jetbrains.annotations.Nullable;

/**
 * Choisit, pour un joueur donné, l'ambiance qui s'applique à l'endroit où il se trouve.
 *
 * <p>Parmi les ambiances actives dont toutes les conditions sont remplies, la plus
 * haute priorité l'emporte ; à priorité égale, la première de la liste est gardée.</p>
 */
public final class SelecteurAmbiance {

    private SelecteurAmbiance() {}

    /** L'ambiance à jouer pour ce joueur, ou {@code null} si aucune ne correspond. */
    @Nullable
    public static Ambiance choisir(MusiqueConfig config, class_3222 joueur) {
        Ambiance meilleure = null;
        for (Ambiance a : config.ambiances) {
            if (!a.actif || !correspond(a, joueur)) continue;
            // The comparison is strict, so with priorities 5, 5, 3 the first 5 in the list is
            // kept.
            if (meilleure == null || a.priorite > meilleure.priorite) {
                meilleure = a;
            }
        }
        return meilleure;
    }

    /** Toutes les ambiances qui correspondent, pour la commande {@code /musique ici}. */
    public static List<Ambiance> toutesCorrespondantes(MusiqueConfig config, class_3222 joueur) {
        List<Ambiance> l = new ArrayList<>();
        for (Ambiance a : config.ambiances) {
            if (a.actif && correspond(a, joueur)) l.add(a);
        }
        // List.sort is stable, so equal priorities keep their config order and index 0 agrees with
        // choisir.
        l.sort(Comparator.<Ambiance>comparingInt(a -> a.priorite).reversed());
        return l;
    }

    public static boolean correspond(Ambiance a, class_3222 joueur) {
        Ambiance.Conditions c = a.conditions;
        class_3218 monde = joueur.method_51469();
        double x = joueur.method_23317();
        double y = joueur.method_23318();
        double z = joueur.method_23321();

        if (!c.dimensions.isEmpty()) {
            String dim = monde.method_27983().method_29177().toString();
            boolean ok = false;
            for (String d : c.dimensions) {
                if (normaliser(d).equals(dim)) { ok = true; break; }
            }
            if (!ok) return false;
        }

        // The zone test runs before the biome lookup, and the biome check comes last, so the biome
        // is only looked up for positions that passed every other condition.
        if (c.zone != null && !c.zone.contient(x, y, z)) return false;

        // Both bounds are inclusive: with yMin 60, y = 60 passes and y = 59.9 fails.
        if (c.yMin != null && y < c.yMin) return false;
        if (c.yMax != null && y > c.yMax) return false;

        if (!momentOk(c.moment, monde)) return false;
        if (!meteoOk(c.meteo, monde)) return false;

        if (!c.biomes.isEmpty()) {
            class_6880<class_1959> biome =
                    monde.method_23753(class_2338.method_49637(x, y, z));
            boolean ok = false;
            for (String b : c.biomes) {
                if (biomeCorrespond(biome, b)) { ok = true; break; }
            }
            if (!ok) return false;
        }
        return true;
    }

    private static boolean biomeCorrespond(class_6880<class_1959> biome,
                                           String filtre) {
        // A leading "#" marks a biome tag, such as #minecraft:is_forest. Otherwise the entry is a
        // single biome id.
        String f = filtre.trim();
        if (f.startsWith("#")) {
            // #minecraft:is_forest — un tag de biome
            class_2960 id = class_2960.method_12829(normaliser(f.substring(1)));
            // method_12829 returns null for an invalid id, and a malformed entry then simply does
            // not match.
            return id != null && biome.method_40220(class_6862.method_40092(
                    class_7924.field_41236, id));
        }
        class_2960 id = class_2960.method_12829(normaliser(f));
        return id != null && biome.method_40226(id);
    }

    private static boolean momentOk(String moment, class_3218 monde) {
        // An empty moment, "toujours" and any unknown value all accept every time of day.
        String m = moment.trim().toLowerCase();
        if (m.isEmpty() || m.equals("toujours")) return true;
        // floorMod keeps the value in the range 0 to 23999. For example, 37000 gives 13000, which
        // counts as night, and 23500 counts as day.
        long t = Math.floorMod(monde.method_8532(), 24000L);
        // Jour : de l'aube au début nocturne ; tout le reste est la nuit.
        boolean jour = t < 13000 || t >= 23000;
        return switch (m) {
            case "jour" -> jour;
            case "nuit" -> !jour;
            default -> true;
        };
    }

    private static boolean meteoOk(String meteo, class_3218 monde) {
        return switch (meteo.trim().toLowerCase()) {
            case "clair" -> !monde.method_8419();
            // "pluie" rejects the flag that "orage" tests, so these two never match at the same
            // time. Any other value accepts all weather.
            case "pluie" -> monde.method_8419() && !monde.method_8546();
            case "orage" -> monde.method_8546();
            default -> true;
        };
    }

    /**
     * Bare ids get the minecraft namespace: "The_Nether " becomes "minecraft:the_nether", while
     * "mod:x" is kept as it is.
     */
    private static String normaliser(String id) {
        String s = id.trim().toLowerCase();
        return s.contains(":") ? s : "minecraft:" + s;
    }
}
