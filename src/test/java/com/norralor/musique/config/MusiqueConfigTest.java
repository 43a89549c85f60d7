/*
 * Tests MusiqueConfig.charger on a temporary game folder. A first load with no file writes example
 * ambiances and creates the music folder, and a later load reads the file back. Loading repairs
 * bad values and throws IOException on JSON it cannot parse. trouver looks an ambiance up by name.
 */
package com.norralor.musique.config;

import static org.junit.jupiter.api.Assertions.*;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.fabricmc.loader.api.FabricLoader;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class MusiqueConfigTest {
    @TempDir
    Path jeu;

    @BeforeEach
    void dossierDuJeu() {
        // Each test gets its own empty game folder, so the first charger call there finds no file.
        FabricLoader.getInstance().definirDossierJeu(jeu);
    }

    @Test
    void premierChargementEcritLesExemplesPuisLesRelit() throws IOException {
        MusiqueConfig.charger();
        assertTrue(Files.isDirectory(MusiqueConfig.dossierMusiques()));
        MusiqueConfig relue = MusiqueConfig.charger();
        assertEquals(List.of("moonsisters_coven", "ruines_de_solaris", "foret_des_arbres_geants_nuit", "orage"),
                relue.ambiances.stream().map(a -> a.nom).toList());
        assertFalse(relue.ambiances.get(0).actif);
        // trouver ignores case and returns null for an unknown name.
        assertEquals("nuit", relue.trouver("FORET_des_arbres_geants_NUIT").conditions.moment);
        assertEquals(0.8f, relue.trouver("Orage").volume);
        assertNull(relue.trouver("inconnue"));
    }

    @Test
    void nettoieUnFichierBancal() throws IOException {
        // The file is written before charger runs, so it is read instead of the examples being
        // written.
        Files.createDirectories(MusiqueConfig.dossier());
        Files.writeString(MusiqueConfig.fichier(), """
                {"intervalleVerificationTicks": 0, "ambiances": [null,
                  {"nom": "mauvais nom!", "volume": 3, "pistes": [null, " ", "a:b"],
                   "conditions": {"dimensions": null, "biomes": null, "moment": null, "meteo": null}},
                  {"nom": null, "volume": -1, "pistes": null, "conditions": null}]}""");
        // Expected repairs: an interval of 0 becomes 20. Null entries in ambiances and pistes are
        // dropped, along with the blank track. Volume 3 gives 1 and -1 gives 0. Null lists become
        // empty, and moment and meteo default to "toujours" and "toutes". A null name becomes
        // "sans_nom". Both the invalid name and the missing one leave the ambiance inactive.
        MusiqueConfig c = MusiqueConfig.charger();
        assertEquals(20, c.intervalleVerificationTicks);
        assertEquals(2, c.ambiances.size());
        Ambiance mauvaise = c.ambiances.get(0), sansNom = c.ambiances.get(1);
        assertFalse(mauvaise.actif);
        assertEquals(1f, mauvaise.volume);
        assertEquals(List.of("a:b"), mauvaise.pistes);
        assertTrue(mauvaise.conditions.dimensions.isEmpty() && mauvaise.conditions.biomes.isEmpty());
        assertEquals("toujours", mauvaise.conditions.moment);
        assertEquals("toutes", mauvaise.conditions.meteo);
        assertEquals("sans_nom", sansNom.nom);
        assertFalse(sansNom.actif);
        assertEquals(0f, sansNom.volume);
        assertTrue(sansNom.pistes.isEmpty());
        assertNotNull(sansNom.conditions);
    }

    /**
     * Broken JSON makes charger fail instead of falling back to the examples.
     */
    @Test
    void unJsonCasseDonneUneIOException() throws IOException {
        Files.createDirectories(MusiqueConfig.dossier());
        Files.writeString(MusiqueConfig.fichier(), "{ pas du json");
        assertThrows(IOException.class, MusiqueConfig::charger);
    }
}
