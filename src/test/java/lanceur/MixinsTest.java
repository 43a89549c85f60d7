/*
 * Starts the game through Lanceur in a temporary folder and checks two mixins through what the
 * console prints. One keeps the game's own music quiet while an ambiance holds the scene. The
 * other supplies the music pack only through the client's built-in provider. The first test drives
 * the game with console commands and looks for the game-music line. The second calls two pack
 * providers by reflection.
 */
package lanceur;

import static org.junit.jupiter.api.Assertions.*;

import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Les deux mixins du mod, tissés par le vrai Mixin dans les classes du jeu que l'exemple charge. */
class MixinsTest {
    private static final String MUSIQUE_DU_JEU = "♪ lecture minecraft:music.game";
    @TempDir
    Path jeu;

    @Test
    void laMusiqueDuJeuSeTaitTantQuUneAmbianceTientLaScene() throws Exception {
        // The music file is placed before demarrer so the started game finds it.
        Path musiques = Files.createDirectories(jeu.resolve("config/dynasty_musique/musiques"));
        try (InputStream in = getClass().getResourceAsStream("/courte.ogg")) {
            Files.copy(in, musiques.resolve("courte.ogg"));
        }
        Lanceur.Console hote = Lanceur.demarrer(jeu);
        // With no ambiance, the game's own music starts on the first tick.
        assertEquals(MUSIQUE_DU_JEU, hote.taper("ticks 1"));
        hote.taper("musique jouer Joueur son dynasty_musique:courte");
        String pendant = hote.taper("ticks 300");
        assertTrue(pendant.contains("♪ fin dynasty_musique:courte"), pendant);
        assertFalse(pendant.contains(MUSIQUE_DU_JEU), "ni pendant les pistes ni entre elles");
        hote.taper("musique jouer Joueur son dynasty_musique:absente");
        // A track that cannot load lets the game music back within 2 ticks.
        assertTrue(hote.taper("ticks 2").contains(MUSIQUE_DU_JEU), "aucune piste ne se charge");
        hote.taper("musique jouer Joueur son dynasty_musique:courte");
        hote.taper("ticks 5");
        // auto returns the player to automatic choice. Nothing matches here, so the game music
        // comes back on the next tick.
        hote.taper("musique auto Joueur");
        assertTrue(hote.taper("ticks 1").contains(MUSIQUE_DU_JEU), "plus d'ambiance");
    }

    @Test
    void lePackDesMusiquesNeVientQueDuFournisseurIntegreDuClient() throws Exception {
        Lanceur.demarrer(jeu);
        // class_1065 must yield exactly one profile and class_7678 none.
        assertEquals(1, profils("net.minecraft.class_1065").size());
        assertEquals(0, profils("net.minecraft.class_7678").size());
    }

    /**
     * The provider classes live in Lanceur's game class loader, so they are built and method_14453
     * is called by reflection. The profiles are collected as plain objects.
     */
    private static List<Object> profils(String fournisseur) throws Exception {
        List<Object> l = new ArrayList<>();
        Object f = Class.forName(fournisseur, true, Lanceur.chargeurJeu()).getConstructor().newInstance();
        f.getClass().getMethod("method_14453", Consumer.class).invoke(f, (Consumer<Object>) l::add);
        return l;
    }
}
