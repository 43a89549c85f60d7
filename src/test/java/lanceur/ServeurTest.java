/*
 * Drives the server side of the mod through a Lanceur console, where each taper call returns what
 * that line printed. Lines starting with "/" are typed by the player Joueur and answered with a
 * "[Joueur]" prefix. Other lines run from the console, and "ticks n" advances time. Payloads
 * received by the client show up as "[réseau] reçu" lines, which paquets counts. Each test starts
 * a new game in its own folder, where the example ambiances.json is present.
 */
package lanceur;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Le côté serveur du mod, tel que l'exemple le démarre : lignes tapées, ticks et paquets reçus. */
class ServeurTest {
    @TempDir
    Path jeu;
    private Lanceur.Console hote;

    @BeforeEach
    void demarrer() throws Exception {
        hote = Lanceur.demarrer(jeu);
    }

    private String t(String ligne) {
        return hote.taper(ligne);
    }

    private Path fichier() {
        return jeu.resolve("config/dynasty_musique/ambiances.json");
    }

    private static int paquets(String sortie) {
        // Limit -1 keeps trailing empty pieces, so the piece count minus one is the number of
        // received payloads.
        return sortie.split("\\[réseau] reçu", -1).length - 1;
    }

    /**
     * The check runs every 20 ticks. After the storm starts, nothing is sent for 19 ticks and the
     * orage payload goes out on the 20th. 60 more unchanged ticks send nothing. Clearing the
     * weather sends the empty payload with a 60-tick fade-out.
     */
    @Test
    void lAmbianceAutomatiqueNePartQuAuChangementEtAuRythmeVoulu() {
        t("meteo orage");
        assertEquals(0, paquets(t("ticks 19")));
        String envoi = t("ticks 1");
        assertEquals(1, paquets(envoi));
        assertTrue(envoi.contains("nom=orage"), envoi);
        assertEquals(0, paquets(t("ticks 60")), "inchangée : rien n'est renvoyé");
        t("meteo clair");
        String fin = t("ticks 20");
        assertTrue(fin.contains("nom=, pistes=[]") && fin.contains("fonduSortieTicks=60"), fin);
    }

    /**
     * With moonsisters_coven active and a storm, the answer names moonsisters_coven and lists
     * orage as another match. A forced ambiance replaces that answer. The command needs a player,
     * so it fails from the console.
     */
    @Test
    void iciMontreLaMeilleureLesAutresPuisLAmbianceImposee() {
        assertEquals("[Joueur] ♫ Ambiance ici : aucune — musique normale de Minecraft", t("/musique ici"));
        t("musique activer moonsisters_coven");
        t("meteo orage");
        assertEquals("[Joueur] ♫ Ambiance ici : moonsisters_coven  (aussi : orage)", t("/musique ici"));
        t("musique silence Joueur");
        assertEquals("[Joueur] ♫ Ambiance ici : imposée par commande (commande:silence)", t("/musique ici"));
        assertTrue(t("musique ici").startsWith("Erreur : Seul un joueur"));
    }

    /**
     * At level 0 the player gets "Commande inconnue" for anything but ici. After op 2, liste works
     * and completion offers the nine subcommands in this order.
     */
    @Test
    void leNiveau0NaQueIci() {
        assertTrue(t("/musique liste").startsWith("[Joueur] Erreur : Commande inconnue"));
        assertTrue(t("/musique jouer Joueur son a:b").startsWith("[Joueur] Erreur : Commande inconnue"));
        t("op 2");
        assertTrue(t("/musique liste").contains("[Joueur]  ● orage [prio 10] 1 piste(s) dim=minecraft:overworld météo=orage"));
        assertEquals("ici  liste  recharger  jouer  silence  auto  zone  activer  desactiver", t("tab /musique "));
    }

    @Test
    void rechargerGardeLAncienneConfigurationSiLeFichierEstCasse() throws Exception {
        Files.writeString(fichier(), Files.readString(fichier()).replace("\"orage\",", "\"tempete\","));
        assertEquals("Configuration rechargée : 4 ambiance(s).", t("musique recharger"));
        Files.writeString(fichier(), "[cassé");
        assertTrue(t("musique recharger").startsWith("Erreur : Erreur dans ambiances.json"));
        assertTrue(t("musique liste").contains("tempete"));
    }

    @Test
    void jouerSilenceEtAutoPourLesJoueursQuiOntLeMod() {
        String son = t("musique jouer @a son dynasty_musique:orage");
        assertTrue(son.contains("nom=commande:dynasty_musique:orage"), son);
        assertTrue(son.contains("1 joueur(s) entendent maintenant le son dynasty_musique:orage"), son);
        assertTrue(son.endsWith("1 joueur(s) n'ont pas le mod Dynasty Musique."), son);
        assertEquals("Erreur : Ambiance inconnue.", t("musique jouer Joueur ambiance nulle_part"));
        assertEquals("Erreur : Aucun joueur trouvé : Personne", t("musique silence Personne"));
        assertTrue(t("musique jouer Joueur ambiance ORAGE").contains("l'ambiance orage"));
        t("meteo orage");
        assertEquals(0, paquets(t("ticks 40")), "l'ambiance imposée tient");
        assertTrue(t("musique silence Visiteur").startsWith("0 joueur(s)"));
        String auto = t("musique auto @a");
        assertTrue(auto.contains("2 joueur(s) repassent en musique automatique."), auto);
        assertEquals(0, paquets(auto), "orage imposé ou automatique : même paquet");
        t("musique jouer Joueur son dynasty_musique:vent");
        assertTrue(t("musique auto Joueur").contains("nom=orage"));
    }

    @Test
    void zoneEtActivationSontEnregistreesDansLeFichier() throws Exception {
        t("aller 5 70 5 the_nether");
        t("op 2");
        assertTrue(t("/musique zone definir ruines_de_solaris 0 60 0 10 80 10")
                .endsWith("Zone de « ruines_de_solaris » : (0 60 0) → (10 80 10) dans minecraft:the_nether. Ambiance activée."));
        String json = Files.readString(fichier()).replaceAll("\\s", "");
        assertTrue(json.contains("\"nom\":\"ruines_de_solaris\",\"actif\":true"), json);
        assertTrue(json.contains("\"dimensions\":[\"minecraft:the_nether\"],\"biomes\":[],\"zone\":{\"de\":[0,60,0],\"a\":[10,80,10]}"), json);
        assertTrue(t("/musique ici").contains("ruines_de_solaris"));
        t("musique zone retirer ruines_de_solaris");
        t("musique desactiver orage");
        json = Files.readString(fichier()).replaceAll("\\s", "");
        assertFalse(json.contains("\"de\""), json);
        assertTrue(json.contains("\"nom\":\"orage\",\"actif\":false"), json);
        assertEquals("Erreur : Nombre entier attendu : « x »", t("musique zone definir orage x 0 0 1 1 1"));
    }

    @Test
    void laDeconnexionOublieLAmbianceImposee() {
        t("musique silence Joueur");
        t("reconnecter");
        assertEquals("[Joueur] ♫ Ambiance ici : aucune — musique normale de Minecraft", t("/musique ici"));
        assertEquals(1, paquets(t("ticks 20")), "le serveur a oublié ce qu'il avait envoyé");
    }
}
