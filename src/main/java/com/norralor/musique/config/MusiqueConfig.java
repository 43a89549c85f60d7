/*
 * Loads and saves the mod's ambiance list as JSON through Gson, in a dynasty_musique folder under
 * the Fabric config directory. charger builds the folder tree, writes and returns the example
 * config when ambiances.json is missing, and otherwise parses the file, turns a parse error into
 * an IOException and runs nettoyer to repair the result. sauvegarder writes the whole file to a
 * .tmp sibling and then moves it over ambiances.json. trouver looks up an ambiance by name,
 * ignoring case.
 */
package com.norralor.musique.config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.regex.Pattern;

import net.fabricmc.loader.api.FabricLoader;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Configuration du mod, stockée dans config/dynasty_musique/ambiances.json.
 * Créée automatiquement au premier lancement avec des exemples.
 */
public class MusiqueConfig {

    private static final Logger LOGGER = LoggerFactory.getLogger("dynasty_musique");
    /**
     * Pretty printing keeps the file readable for hand editing. Without HTML escaping, characters
     * such as < or & stay literal. serializeNulls writes null fields such as zone, yMin and yMax,
     * so they appear in the file for the user to fill in.
     */
    private static final Gson GSON = new GsonBuilder()
            .setPrettyPrinting()
            .disableHtmlEscaping()
            .serializeNulls()
            .create();

    /** Noms d'ambiance autorisés : lettres, chiffres, _ et -. */
    public static final Pattern NOM_VALIDE = Pattern.compile("[a-zA-Z0-9_\\-]+");

    /** À quelle fréquence (en ticks, 20/s) le moteur ré-évalue quelle ambiance doit jouer. */
    public int intervalleVerificationTicks = 20;

    /**
     * List order matters: trouver returns the first match, and the duplicate-name warning in
     * nettoyer is issued for each later entry.
     */
    public List<Ambiance> ambiances = new ArrayList<>();

    public static Path dossier() {
        return FabricLoader.getInstance().getConfigDir().resolve("dynasty_musique");
    }

    public static Path dossierMusiques() {
        return dossier().resolve("musiques");
    }

    public static Path fichier() {
        return dossier().resolve("ambiances.json");
    }

    /**
     * Only the parsed path goes through nettoyer; the example config returned on first launch is
     * built already valid.
     */
    public static MusiqueConfig charger() throws IOException {
        Path f = fichier();
        // Creating the musiques subfolder also creates its parent dossier(), so both exist before
        // the file is read or written.
        Files.createDirectories(dossierMusiques());

        if (!Files.exists(f)) {
            MusiqueConfig defaut = exemple();
            defaut.sauvegarder();
            LOGGER.info("[Dynasty Musique] Fichier d'exemple créé : {}", f);
            return defaut;
        }

        MusiqueConfig c;
        try (Reader r = Files.newBufferedReader(f, StandardCharsets.UTF_8)) {
            c = GSON.fromJson(r, MusiqueConfig.class);
        } catch (JsonParseException e) {
            // Wrapping keeps the cause, so callers only have to handle IOException for both
            // unreadable and malformed files.
            throw new IOException("JSON invalide dans " + f.getFileName() + " : " + e.getMessage(), e);
        }
        // Gson returns null for an empty file; an empty config is used instead, so the empty list
        // is still cleaned and returned.
        if (c == null) c = new MusiqueConfig();
        c.nettoyer();
        return c;
    }

    public void sauvegarder() throws IOException {
        Files.createDirectories(dossier());
        // If serialization fails, the exception leaves the .tmp file behind before the move, so
        // the existing ambiances.json is left as it was.
        Path tmp = fichier().resolveSibling("ambiances.json.tmp");
        try (Writer w = Files.newBufferedWriter(tmp, StandardCharsets.UTF_8)) {
            GSON.toJson(this, w);
        }
        Files.move(tmp, fichier(), StandardCopyOption.REPLACE_EXISTING);
    }

    private void nettoyer() {
        // Zero or negative intervals fall back to 20 ticks, e.g. 0 or -5 becomes 20.
        if (intervalleVerificationTicks < 1) intervalleVerificationTicks = 20;
        if (ambiances == null) ambiances = new ArrayList<>();
        // JSON such as [null, {...}] yields null elements, which would break the loop below that
        // dereferences each entry.
        ambiances.removeIf(a -> a == null);

        Set<String> vus = new HashSet<>();
        for (Ambiance a : ambiances) {
            // An invalid name, e.g. "forêt nuit" with a space and an accent, does not remove the
            // ambiance: it is disabled and kept, and a null name becomes "sans_nom" so later code
            // can use it.
            if (a.nom == null || !NOM_VALIDE.matcher(a.nom).matches()) {
                LOGGER.warn("[Dynasty Musique] Ambiance au nom invalide « {} » (lettres, chiffres, _ et - uniquement) : ignorée.", a.nom);
                a.actif = false;
                a.nom = a.nom == null ? "sans_nom" : a.nom;
            }
            // Root-locale lowercasing matches the equalsIgnoreCase in trouver, so "Orage" and
            // "orage" count as duplicates. Both stay active; only commands reach the first.
            if (!vus.add(a.nom.toLowerCase(Locale.ROOT))) {
                LOGGER.warn("[Dynasty Musique] Deux ambiances s'appellent « {} » : seule la première sera utilisée par les commandes.", a.nom);
            }
            if (a.pistes == null) a.pistes = new ArrayList<>();
            // Null and blank track ids, e.g. "" or "  ", are dropped, so an ambiance can end up
            // with no tracks.
            a.pistes.removeIf(p -> p == null || p.isBlank());

            // Missing sub-objects get their defaults, but zone, yMin and yMax are left null
            // because null means no restriction.
            if (a.conditions == null) a.conditions = new Ambiance.Conditions();
            if (a.conditions.dimensions == null) a.conditions.dimensions = new ArrayList<>();
            if (a.conditions.biomes == null) a.conditions.biomes = new ArrayList<>();
            if (a.conditions.moment == null) a.conditions.moment = "toujours";
            if (a.conditions.meteo == null) a.conditions.meteo = "toutes";

            // Volume is clamped to 0..1, e.g. 1.5 becomes 1.0 and -0.2 becomes 0.0.
            a.volume = Math.max(0f, Math.min(1f, a.volume));
        }
    }

    public Ambiance trouver(String nom) {
        for (Ambiance a : ambiances) {
            // Returns null when no name matches.
            if (a.nom.equalsIgnoreCase(nom)) return a;
        }
        return null;
    }

    /** Exemples écrits au premier lancement ; certains sont désactivés (actif: false). */
    private static MusiqueConfig exemple() {
        // The first two examples are disabled, and ruines_de_solaris has no tracks at all.
        MusiqueConfig c = new MusiqueConfig();

        Ambiance coven = new Ambiance();
        coven.nom = "moonsisters_coven";
        coven.actif = false;
        coven.priorite = 100;
        coven.pistes.add("dynasty_musique:coven");
        coven.conditions.dimensions.add("minecraft:overworld");
        c.ambiances.add(coven);

        Ambiance ruines = new Ambiance();
        ruines.nom = "ruines_de_solaris";
        ruines.actif = false;
        ruines.priorite = 90;
        ruines.fonduSortieSecondes = 6;
        ruines.conditions.dimensions.add("minecraft:overworld");
        c.ambiances.add(ruines);

        Ambiance foretNuit = new Ambiance();
        foretNuit.nom = "foret_des_arbres_geants_nuit";
        foretNuit.priorite = 20;
        foretNuit.pistes.add("dynasty_musique:foret_nuit");
        foretNuit.pauseEntrePistesSecondes = 30;
        foretNuit.conditions.dimensions.add("minecraft:overworld");
        foretNuit.conditions.biomes.add("#minecraft:is_forest");
        foretNuit.conditions.biomes.add("minecraft:old_growth_spruce_taiga");
        foretNuit.conditions.biomes.add("minecraft:old_growth_pine_taiga");
        foretNuit.conditions.moment = "nuit";
        c.ambiances.add(foretNuit);

        Ambiance orage = new Ambiance();
        orage.nom = "orage";
        orage.priorite = 10;
        orage.pistes.add("dynasty_musique:orage");
        orage.volume = 0.8f;
        orage.conditions.dimensions.add("minecraft:overworld");
        orage.conditions.meteo = "orage";
        c.ambiances.add(orage);

        return c;
    }
}
