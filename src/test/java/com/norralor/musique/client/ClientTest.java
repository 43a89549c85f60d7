/*
 * Drives LecteurMusique and PisteSon through a client whose sound manager writes each event to
 * sortie as a line: "♪ lecture", "♪ fin" or "♪ arrêt" followed by the sound id. It also checks
 * DossierMusiquePack, which serves the music folder's .ogg files as sounds. Before each test the
 * music folder is filled under a fresh temporary game folder, the pack is loaded into the sound
 * manager, and the shared lecteur is reset. Tests hand the player an AmbiancePayload through
 * recevoir and step time with tick. Timings are read as the number of ticks that pass before a
 * given line appears.
 */
package com.norralor.musique.client;

import static org.junit.jupiter.api.Assertions.*;

import com.google.gson.JsonParser;
import com.norralor.musique.config.MusiqueConfig;
import com.norralor.musique.reseau.AmbiancePayload;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_1144;
import net.minecraft.class_2960;
import net.minecraft.class_3262;
import net.minecraft.class_3264;
import net.minecraft.class_310;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Le lecteur, ses pistes et le pack du dossier des musiques, avec le moteur son de la doublure. */
class ClientTest {
    /**
     * Sound ids under which the pack exposes the copied files longue.ogg and courte.ogg.
     */
    private static final String LONGUE = "dynasty_musique:longue", COURTE = "dynasty_musique:courte";
    @TempDir
    Path jeu;
    private final List<String> sortie = new ArrayList<>();
    /**
     * One instance is shared by every test, so demarrer must call reinitialiser to drop whatever
     * the previous test left playing.
     */
    private final LecteurMusique lecteur = LecteurMusique.get();
    private class_310 client;

    @BeforeEach
    void demarrer() throws IOException {
        FabricLoader.getInstance().definirDossierJeu(jeu);
        Path musiques = MusiqueConfig.dossierMusiques();
        Files.createDirectories(musiques.resolve("Vieux Sons"));
        copier("longue.ogg", musiques.resolve("longue.ogg"));
        copier("courte.ogg", musiques.resolve("courte.ogg"));
        // The same name in upper case, which the pack test expects to merge with courte.ogg into
        // one sound. The next line checks how folder names and non-ASCII letters are renamed.
        copier("courte.ogg", musiques.resolve("COURTE.OGG"));
        copier("courte.ogg", musiques.resolve("Vieux Sons/Été.ogg"));
        client = new class_310(new class_1144(sortie::add));
        chargerSons();
        lecteur.reinitialiser(client);
    }

    private static void copier(String ressource, Path vers) throws IOException {
        try (InputStream in = ClientTest.class.getResourceAsStream("/" + ressource)) {
            Files.copy(in, vers);
        }
    }

    private void chargerSons() {
        // Each profile opens its pack, loads it into the sound manager and closes it right away.
        // The IOException is rethrown unchecked because the consumer cannot throw it.
        DossierMusiquePack.enregistrer(profil -> {
            try (class_3262 pack = profil.method_14458()) {
                client.method_1483().charger(pack);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        });
    }

    private static AmbiancePayload ambiance(List<String> pistes, float volume, boolean aleatoire, boolean boucle,
                                            int pause, int fonduEntree) {
        // Every payload here is named "test" and passes 20 and true as its last two values.
        return new AmbiancePayload("test", pistes, volume, aleatoire, boucle, pause, fonduEntree, 20, true);
    }

    private void tick() {
        client.method_1483().tick();
        lecteur.tick(client);
    }

    /** Ticks jusqu'à ce que la ligne s'écrive (au plus 1000) ; la sortie repart de zéro. */
    private int ticksJusqua(String ligne) {
        // The tick that writes the line counts as n, so a line written on the first tick gives 1.
        // Clearing sortie lets the next call count from empty output. fail throws, and its generic
        // return type lets it stand in for the int result.
        for (int n = 1; n <= 1000; n++) {
            tick();
            if (sortie.remove(ligne)) {
                sortie.clear();
                return n;
            }
        }
        return fail("jamais écrit : " + ligne);
    }

    /**
     * The expected counts read as playing time plus gap. After LONGUE: 60 ticks plus the 10-tick
     * pause. After COURTE: 20 ticks plus 100, a 5 s floor at 20 ticks per second that overrides
     * the 10-tick pause.
     */
    @Test
    void lesPistesSEnchainentDansLOrdreAvecLaPauseEtAuMoins5sApresUnePisteCourte() {
        lecteur.recevoir(ambiance(List.of(LONGUE, COURTE), 1f, false, true, 10, 0));
        assertEquals(1, ticksJusqua("♪ lecture " + LONGUE));
        assertEquals(60 + 10, ticksJusqua("♪ lecture " + COURTE));
        assertEquals(20 + 100, ticksJusqua("♪ lecture " + LONGUE));
    }

    /**
     * Without loop the player stops after one pass but keeps vanilla music blocked. Only a payload
     * whose tracks all fail to load gives the music back, one tick later.
     */
    @Test
    void uneListeSansBoucleSArreteApresUnTour() {
        lecteur.recevoir(ambiance(List.of(COURTE), 1f, false, false, 0, 0));
        ticksJusqua("♪ fin " + COURTE);
        for (int i = 0; i < 300; i++) tick();
        assertEquals(List.of(), sortie);
        assertTrue(lecteur.bloqueMusiqueVanilla());
        lecteur.recevoir(ambiance(List.of("dynasty_musique:perdue"), 1f, false, false, 0, 0));
        tick();
        assertFalse(lecteur.bloqueMusiqueVanilla(), "aucune piste chargeable : la musique du jeu revient");
    }

    /**
     * With two tracks shuffled, 30 starts in a row never repeat the previous one, so the tracks
     * must alternate. precedente starts empty, so the first start always passes. The inner wait
     * has no tick cap.
     */
    @Test
    void leMelangeNeRejouePasEnPremierLaPisteQuiVientDeFinir() {
        lecteur.recevoir(ambiance(List.of(LONGUE, COURTE), 1f, true, true, 0, 0));
        String precedente = "";
        for (int i = 0; i < 30; i++) {
            while (sortie.stream().noneMatch(l -> l.startsWith("♪ lecture"))) tick();
            String piste = sortie.stream().filter(l -> l.startsWith("♪ lecture")).findFirst().orElseThrow();
            assertNotEquals(precedente, piste);
            precedente = piste;
            sortie.clear();
        }
    }

    @Test
    void unePisteManquanteEstSignaleeUneFoisEtSiToutManqueLeJeuReprendLaMainPuisOnReessaie() throws IOException {
        ByteArrayOutputStream journal = new ByteArrayOutputStream();
        PrintStream err = System.err;
        // stderr is captured to count error messages and restored in finally, so later tests keep
        // the normal stream even if an assertion fails.
        System.setErr(new PrintStream(journal, true, StandardCharsets.UTF_8));
        try {
            // "absente" cannot load. Despite 300 ticks of looping with COURTE, it must be reported
            // only once.
            lecteur.recevoir(ambiance(List.of("dynasty_musique:absente", COURTE), 1f, false, true, 0, 0));
            for (int i = 0; i < 300; i++) tick();
            lecteur.recevoir(ambiance(List.of("dynasty_musique:tardive"), 1f, false, true, 0, 0));
            assertTrue(lecteur.bloqueMusiqueVanilla());
            tick();
            assertFalse(lecteur.bloqueMusiqueVanilla(), "aucune piste chargeable : la musique du jeu revient");
        } finally {
            System.setErr(err);
        }
        String j = journal.toString(StandardCharsets.UTF_8);
        // Splitting with limit -1 keeps trailing empty pieces, so the piece count minus one is the
        // number of times the message appears.
        assertEquals(1, j.split("Son introuvable : « dynasty_musique:absente »", -1).length - 1, j);
        copier("courte.ogg", MusiqueConfig.dossierMusiques().resolve("tardive.ogg"));
        // Reloading makes "tardive" available, but the player only retries after its wait. The
        // failure was seen in the tick after 243, so the track starts on the 601st tick counted
        // here.
        chargerSons();
        sortie.clear();
        assertEquals(600 + 1, ticksJusqua("♪ lecture dynasty_musique:tardive"), "600 ticks d'attente");
        assertTrue(lecteur.bloqueMusiqueVanilla());
    }

    /**
     * A 20-tick fade-in to volume 1 reads 0.50 after 11 ticks, i.e. ten steps of 0.05. The next
     * payload lists LONGUE again with target 0.5: LONGUE keeps playing with no new "lecture" line,
     * and COURTE, though listed first, does not start. Switching to COURTE alone starts it at
     * once. LONGUE then stops 20 ticks after the switch: one tick at 270 plus 19.
     */
    @Test
    void laMemePisteGardeSonElanAvecLeNouveauVolumeEtLAncienneSEteintEnFondu() {
        lecteur.recevoir(ambiance(List.of(LONGUE), 1f, false, true, 0, 20));
        for (int i = 0; i < 11; i++) tick();
        assertTrue(client.method_1483().lister().endsWith(LONGUE + "  volume 0.50"), client.method_1483().lister());
        lecteur.recevoir(ambiance(List.of(COURTE, LONGUE), 0.5f, false, true, 0, 20));
        for (int i = 0; i < 10; i++) tick();
        assertTrue(client.method_1483().lister().endsWith(LONGUE + "  volume 0.50"), client.method_1483().lister());
        assertEquals(List.of("♪ lecture " + LONGUE), sortie);
        sortie.clear();
        lecteur.recevoir(ambiance(List.of(COURTE), 1f, false, true, 0, 0));
        tick();
        assertEquals(List.of("♪ lecture " + COURTE), sortie);
        sortie.clear();
        assertEquals(19, ticksJusqua("♪ arrêt " + LONGUE));
    }

    /**
     * The two payloads leave LONGUE fading out while COURTE plays. reinitialiser stops both,
     * newest first, and gives the music back to the game. Nothing plays during the 200 ticks
     * after.
     */
    @Test
    void reinitialiserArreteTout() {
        lecteur.recevoir(ambiance(List.of(LONGUE), 1f, false, true, 0, 0));
        tick();
        lecteur.recevoir(ambiance(List.of(COURTE), 1f, false, true, 0, 0));
        tick();
        sortie.clear();
        lecteur.reinitialiser(client);
        assertEquals(List.of("♪ arrêt " + COURTE, "♪ arrêt " + LONGUE), sortie);
        assertFalse(lecteur.bloqueMusiqueVanilla());
        for (int i = 0; i < 200; i++) tick();
        assertEquals(2, sortie.size());
    }

    @Test
    void laPisteMonteEtDescendEnFondu() {
        // A 4-tick fade-in to 0.8: method_4781 reads 0, 0.2, 0.4, 0.6, 0.8, one step per
        // method_16896.
        PisteSon piste = new PisteSon(class_2960.method_12829(LONGUE), 0.8f, 4);
        List<Float> volumes = new ArrayList<>();
        for (int i = 0; i < 5; i++) {
            volumes.add(piste.method_4781());
            piste.method_16896();
        }
        piste.arreterEnFondu(2);
        // The second, longer call does not replace the first: 0.8 drops to 0.4 then to 0 over 2
        // ticks, after which method_4793 is true.
        piste.arreterEnFondu(50);
        for (int i = 0; i < 2; i++) {
            piste.method_16896();
            volumes.add(piste.method_4781());
        }
        assertEquals(List.of(0f, 0.2f, 0.4f, 0.6f, 0.8f, 0.4f, 0f), volumes);
        assertTrue(piste.method_4793());
        // With a fade of 0 the track starts at full volume, and arreterEnFondu(0) ends it at once.
        PisteSon net = new PisteSon(class_2960.method_12829(COURTE), 1f, 0);
        assertEquals(1f, net.method_4781());
        net.arreterEnFondu(0);
        assertTrue(net.method_4793());
    }

    /**
     * Names are lowercased, and spaces and non-ASCII letters become underscores: "Vieux Sons/Été"
     * gives "vieux_sons/_t_". Each sound is streamed, and files are served byte for byte. Lookups
     * under another resource type, another namespace or another root file give null. Listing
     * matches only dynasty_musique under field_14188, by plain string prefix, so "sounds/vieux"
     * finds vieux_sons.
     */
    @Test
    void lePackServiceLesOggDuDossierSousDesNomsNettoyes() throws IOException {
        List<class_3262> packs = new ArrayList<>();
        DossierMusiquePack.enregistrer(p -> packs.add(p.method_14458()));
        // The first profile registered is opened and cast here to reach nombreDeMusiques.
        DossierMusiquePack pack = (DossierMusiquePack) packs.get(0);
        assertEquals(3, pack.nombreDeMusiques(), "COURTE.OGG et courte.ogg donnent le même son");
        try (InputStream in = pack.method_14405(class_3264.field_14188, class_2960.method_12829("dynasty_musique:sounds.json")).get()) {
            var sons = JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
            assertEquals(Set.of("courte", "longue", "vieux_sons/_t_"), sons.keySet());
            assertEquals("{\"sounds\":[{\"name\":\"dynasty_musique:vieux_sons/_t_\",\"stream\":true}]}", sons.get("vieux_sons/_t_").toString());
        }
        try (InputStream in = pack.method_14410("pack.mcmeta").get()) {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("\"pack_format\":34"));
        }
        class_2960 longue = class_2960.method_12829("dynasty_musique:sounds/longue.ogg");
        try (InputStream in = pack.method_14405(class_3264.field_14188, longue).get()) {
            assertArrayEquals(Files.readAllBytes(MusiqueConfig.dossierMusiques().resolve("longue.ogg")), in.readAllBytes());
        }
        assertNull(pack.method_14405(class_3264.field_14190, longue));
        assertNull(pack.method_14405(class_3264.field_14188, class_2960.method_12829("minecraft:sounds/longue.ogg")));
        assertNull(pack.method_14410("autre.txt"));
        List<class_2960> trouves = new ArrayList<>();
        pack.method_14408(class_3264.field_14188, "dynasty_musique", "sounds/vieux", (id, flux) -> trouves.add(id));
        pack.method_14408(class_3264.field_14190, "dynasty_musique", "sounds/", (id, flux) -> trouves.add(id));
        pack.method_14408(class_3264.field_14188, "minecraft", "sounds/", (id, flux) -> trouves.add(id));
        assertEquals(List.of(class_2960.method_12829("dynasty_musique:sounds/vieux_sons/_t_.ogg")), trouves);
        assertEquals(Set.of(), pack.method_14406(class_3264.field_14190));
    }
}
