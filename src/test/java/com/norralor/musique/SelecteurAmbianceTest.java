/*
 * Checks SelecteurAmbiance on a MusiqueConfig filled in each test. correspond tests one ambiance's
 * conditions against the player, toutesCorrespondantes lists every active match, and choisir picks
 * the best one or gives null. Assertions change the player's coordinates or monde's fields (heure,
 * pluie, orage, biomes) in place, so each assertion depends on the state the lines before it left.
 */
package com.norralor.musique;

import static com.norralor.musique.SelecteurAmbiance.*;
import static org.junit.jupiter.api.Assertions.*;

import com.norralor.musique.config.Ambiance;
import com.norralor.musique.config.MusiqueConfig;

import java.util.List;
import java.util.Set;

import net.minecraft.class_2338;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_6862;
import net.minecraft.class_6880;
import net.minecraft.class_7924;

import org.junit.jupiter.api.Test;

class SelecteurAmbianceTest {
    private final class_3218 monde = new class_3218("minecraft:overworld", "minecraft:plains");
    private final class_3222 joueur = new class_3222("Joueur", true, monde);
    private final MusiqueConfig config = new MusiqueConfig();

    /**
     * Also registers the ambiance in config, so ambiances sit in the list in call order, and ties
     * are settled by that order.
     */
    private Ambiance ambiance(String nom, int priorite) {
        Ambiance a = new Ambiance();
        a.nom = nom;
        a.priorite = priorite;
        config.ambiances.add(a);
        return a;
    }

    /**
     * Ranking is by priorite, highest first. "inactive" has the top priority 9 but is left out
     * because actif is false. The two at priority 5 keep list order, so premiere beats seconde.
     * Once all are inactive, choisir gives null.
     */
    @Test
    void laPlusHautePrioriteGagneEtLaPremiereEnCasDEgalite() {
        ambiance("basse", 1);
        Ambiance premiere = ambiance("premiere", 5);
        ambiance("seconde", 5);
        ambiance("inactive", 9).actif = false;
        assertSame(premiere, choisir(config, joueur));
        assertEquals(List.of("premiere", "seconde", "basse"),
                toutesCorrespondantes(config, joueur).stream().map(a -> a.nom).toList());
        config.ambiances.forEach(a -> a.actif = false);
        assertNull(choisir(config, joueur));
    }

    @Test
    void chaqueConditionDuLieuFiltre() {
        Ambiance a = ambiance("lieu", 0);
        Ambiance.Conditions c = a.conditions;
        // Capitalised and without a namespace, yet expected to match "minecraft:overworld".
        c.dimensions.add("Overworld");
        // Corners are given with high x and z first. The test expects x 10.9 inside and x 11
        // outside, as if positions are taken at block level with the bound 10 included.
        c.zone = new Ambiance.Zone(10, 0, 10, 0, 80, 0);
        c.yMin = 60;
        c.yMax = 70;
        // A leading # names a biome tag. It fails at first because no biome carrying that tag is
        // registered at the player's block.
        c.biomes.add("#minecraft:is_forest");
        joueur.x = 10.9;
        joueur.y = 64;
        joueur.z = 0;
        assertFalse(correspond(a, joueur), "hors du tag de biome");
        class_2960 foret = class_2960.method_60655("minecraft", "forest");
        // Registers a biome "minecraft:forest" carrying the is_forest tag at block (10, 64, 0),
        // where the player stands.
        monde.biomes.put(new class_2338(10, 64, 0), new class_6880<>(foret,
                Set.of(class_6862.method_40092(class_7924.field_41236, class_2960.method_60655("minecraft", "is_forest")))));
        assertTrue(correspond(a, joueur));
        c.biomes.set(0, "minecraft:taiga");
        assertFalse(correspond(a, joueur), "autre biome exact");
        // The taiga entry is still present, so one listed biome is enough to match, and "forest"
        // without a namespace matches "minecraft:forest".
        c.biomes.add("forest");
        assertTrue(correspond(a, joueur));
        joueur.y = 71;
        assertFalse(correspond(a, joueur), "au-dessus de yMax");
        joueur.y = 59;
        assertFalse(correspond(a, joueur), "sous yMin");
        joueur.y = 64;
        joueur.x = 11;
        assertFalse(correspond(a, joueur), "hors de la zone");
        joueur.x = 10.9;
        joueur.monde = new class_3218("minecraft:the_nether", "minecraft:forest");
        assertFalse(correspond(a, joueur), "autre dimension");
    }

    /**
     * Time is taken modulo 24000. Day runs from 0 to 12999 and from 23000 on, night from 13000 to
     * 22999. So 37000 gives 13000 (night) and -1000 gives 23000 (day). " Jour ", with spaces and a
     * capital, still reads as day.
     */
    @Test
    void leJourVaDeLAubeA13000EtLaNuitDe13000A23000() {
        Ambiance nuit = ambiance("nuit", 0), jour = ambiance("jour", 0);
        nuit.conditions.moment = "nuit";
        jour.conditions.moment = " Jour ";
        for (long t : new long[]{0, 12999, 23000, 24000 + 12999, -1000}) {
            monde.heure = t;
            assertTrue(correspond(jour, joueur) && !correspond(nuit, joueur), "jour à " + t);
        }
        for (long t : new long[]{13000, 22999, 24000 + 13000}) {
            monde.heure = t;
            assertTrue(correspond(nuit, joueur) && !correspond(jour, joueur), "nuit à " + t);
        }
    }

    /**
     * Weather is matched regardless of case ("PLUIE"). With pluie and orage both set, only the
     * storm ambiance matches, not the rain one.
     */
    @Test
    void laMeteoDistingueClairPluieEtOrage() {
        Ambiance clair = ambiance("clair", 0), pluie = ambiance("pluie", 0), orage = ambiance("orage", 0);
        clair.conditions.meteo = "clair";
        pluie.conditions.meteo = "PLUIE";
        orage.conditions.meteo = "orage";
        assertEquals(List.of(clair), toutesCorrespondantes(config, joueur));
        monde.pluie = true;
        assertEquals(List.of(pluie), toutesCorrespondantes(config, joueur));
        monde.orage = true;
        assertEquals(List.of(orage), toutesCorrespondantes(config, joueur));
    }
}
