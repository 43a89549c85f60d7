/*
 * Builds, once per instance, a map from each .ogg under the music folder to an identifier under
 * dynasty_musique:sounds/, plus an in-memory sounds.json with one streamed event per accepted
 * file. The factory in enregistrer builds a new instance on each call, and each one rescans the
 * folder. Lookups return the cached sounds.json bytes or a mapped file, listings filter the map by
 * path prefix, and pack.mcmeta is generated on request. Only resource type field_14188 and the NS
 * namespace get answers; anything else yields null or an empty set.
 */
package com.norralor.musique.client;

import com.norralor.musique.DynastyMusique;
import com.norralor.musique.config.MusiqueConfig;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.function.Consumer;
import java.util.stream.Stream;

import net.minecraft.class_155;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_3262;
import net.minecraft.class_3264;
import net.minecraft.class_3270;
import net.minecraft.class_3272;
import net.minecraft.class_3288;
import net.minecraft.class_5352;
import net.minecraft.class_7367;
import net.minecraft.class_7662;
import net.minecraft.class_9224;
import net.minecraft.class_9225;

import org.jetbrains.annotations.Nullable;

/**
 * Pack de ressources virtuel : expose les fichiers .ogg du dossier
 * {@code config/dynasty_musique/musiques/} comme des sons du namespace
 * {@code dynasty_musique}, avec un {@code sounds.json} généré à la volée.
 */
public final class DossierMusiquePack implements class_3262 {
    public static final String ID_PACK = "dynasty_musique_dossier";
    private static final String NS = "dynasty_musique";
    private static final class_9224 INFO = new class_9224(ID_PACK,
            class_2561.method_43470("Dynasty Musique"), class_5352.field_25348, Optional.empty());
    private static final class_9225 POSITION = new class_9225(true, class_3288.class_3289.field_14280, false);

    /** Identifiant {@code dynasty_musique:sounds/<nom>.ogg} → fichier .ogg. */
    private final Map<class_2960, Path> fichiers = new LinkedHashMap<>();
    /** Le sounds.json généré, posé une bonne fois pour toutes. */
    private final byte[] soundsJson;

    /**
     * The map fills before soundsJson is set. If the walk fails partway, entries already added
     * stay, and the JSON holds just those, or "{}" when none were added.
     */
    private DossierMusiquePack() {
        JsonObject sounds = new JsonObject();
        Path racine = MusiqueConfig.dossierMusiques();

        try {
            // Creating the folder first means a first launch walks an empty folder instead of
            // failing.
            Files.createDirectories(racine);
            try (Stream<Path> s = Files.walk(racine)) {
                // Sorting fixes the order, so when two files collide on one name the same one
                // always wins. The extension test ignores case, so "Theme.OGG" is accepted.
                s.filter(Files::isRegularFile)
                        .filter(p -> p.getFileName().toString().toLowerCase(Locale.ROOT).endsWith(".ogg"))
                        .sorted()
                        .forEach(p -> ajouter(racine, p, sounds));
            }
        } catch (IOException e) {
            DynastyMusique.LOGGER.error("[Dynasty Musique] Lecture du dossier {} impossible : {}", racine, e.getMessage());
        }

        this.soundsJson = sounds.toString().getBytes(StandardCharsets.UTF_8);
    }

    private void ajouter(Path racine, Path fichier, JsonObject sounds) {
        String rel = racine.relativize(fichier).toString().replace('\\', '/');
        // Cutting four characters is valid for any case of the extension, since the filter
        // required a .ogg ending.
        rel = rel.substring(0, rel.length() - 4); // enlève .ogg
        // Un identifiant Minecraft n'accepte que [a-z0-9_./-].
        String nom = rel.toLowerCase(Locale.ROOT).replaceAll("[^a-z0-9_./-]", "_");
        // Example: "Combat/Boss Fight.ogg" gives rel "Combat/Boss Fight", nom "combat/boss_fight"
        // and id dynasty_musique:sounds/combat/boss_fight.ogg.
        class_2960 res = class_2960.method_12829(NS + ":sounds/" + nom + ".ogg");
        // A file named just ".ogg" leaves nom empty, which the second test rejects.
        if (res == null || nom.isEmpty()) {
            DynastyMusique.LOGGER.warn("[Dynasty Musique] Nom de fichier inutilisable : {}", fichier);
            return;
        }
        // Different names can sanitise to the same result, e.g. "A b.ogg" and "a_b.ogg" both give
        // "a_b"; the later one in sorted order is dropped.
        if (fichiers.containsKey(res)) {
            DynastyMusique.LOGGER.warn("[Dynasty Musique] Deux fichiers donnent le même son « {}:{} » : {} est ignoré.", NS, nom, fichier);
            return;
        }
        fichiers.put(res, fichier);

        // The event key and the "name" omit the sounds/ prefix and .ogg suffix that the map key
        // carries.
        JsonObject entree = new JsonObject();
        entree.addProperty("name", NS + ":" + nom);
        // stream: true — lecture en flux plutôt que décodage complet.
        entree.addProperty("stream", true);
        JsonArray liste = new JsonArray();
        liste.add(entree);
        JsonObject evenement = new JsonObject();
        evenement.add("sounds", liste);
        sounds.add(nom, evenement);
    }

    /** Enregistre le pack virtuel. */
    public static void enregistrer(Consumer<class_3288> consumer) {
        // Both factory methods ignore their arguments and build a fresh pack, rescanning the
        // folder.
        class_3288.class_7680 fabrique = new class_3288.class_7680() {
            @Override
            public class_3262 method_52424(class_9224 info) {
                return new DossierMusiquePack();
            }

            @Override
            public class_3262 method_52425(class_9224 info, class_3288.class_7679 metadata) {
                return new DossierMusiquePack();
            }
        };
        // If the profile can't be built, the consumer is never called and only an error is logged.
        class_3288 profil = class_3288.method_45275(INFO, fabrique, class_3264.field_14188, POSITION);
        if (profil != null) {
            consumer.accept(profil);
        } else {
            DynastyMusique.LOGGER.error("[Dynasty Musique] Le pack des musiques n'a pas pu être créé.");
        }
    }

    private static int format() {
        return class_155.method_16673().method_48017(class_3264.field_14188);
    }

    private static class_3272 metadonnees() {
        return new class_3272(class_2561.method_43470("Musiques de config/" + NS + "/musiques"),
                format(), Optional.empty());
    }

    // ===== Résolution des ressources =====

    @Nullable
    @Override
    public class_7367<InputStream> method_14410(String... segments) {
        // Only a top-level pack.mcmeta is answered; its bytes are rebuilt per call and captured by
        // the supplier.
        if (segments.length == 1 && "pack.mcmeta".equals(segments[0])) {
            JsonObject pack = new JsonObject();
            pack.addProperty("pack_format", format());
            pack.addProperty("description", "Musiques de config/" + NS + "/musiques");
            JsonObject racine = new JsonObject();
            racine.add("pack", pack);
            byte[] b = racine.toString().getBytes(StandardCharsets.UTF_8);
            return () -> new ByteArrayInputStream(b);
        }
        return null;
    }

    @Nullable
    @Override
    public class_7367<InputStream> method_14405(class_3264 type, class_2960 id) {
        // Checking type and namespace first keeps other packs' identifiers out of the map lookup.
        if (type != class_3264.field_14188 || !NS.equals(id.method_12836())) return null;

        if ("sounds.json".equals(id.method_12832())) {
            return () -> new ByteArrayInputStream(soundsJson);
        }

        Path p = fichiers.get(id);
        // Identifiers with no mapped file give null, so other lookups fall through.
        return p == null ? null : class_7367.create(p);
    }

    @Override
    public void method_14408(class_3264 type, String namespace, String prefix, class_3262.class_7664 consumer) {
        if (type != class_3264.field_14188 || !NS.equals(namespace)) return;
        for (var e : fichiers.entrySet()) {
            // The prefix is matched against the path: "sounds/combat" matches
            // "sounds/combat/boss_fight.ogg". sounds.json is not in the map, so it is never
            // listed.
            if (e.getKey().method_12832().startsWith(prefix)) {
                consumer.accept(e.getKey(), class_7367.create(e.getValue()));
            }
        }
    }

    @Override
    public Set<String> method_14406(class_3264 type) {
        return type == class_3264.field_14188 ? Set.of(NS) : Set.of();
    }

    // ===== Métadonnées =====

    @Nullable
    @Override
    public <T> T method_14407(class_3270<T> metaReader) {
        // The metadata is rebuilt on each call, and the reader is resolved against that single
        // section.
        return class_7662.method_45174(class_3272.field_14202, metadonnees()).method_45173(metaReader);
    }

    @Override
    public class_9224 method_56926() {
        return INFO;
    }

    @Override
    public String method_14409() {
        return ID_PACK;
    }

    @Override
    public void close() {
        // Rien à fermer : les flux sont rendus à l'appelant par class_7367.
    }

    /** Combien de musiques ont été trouvées. */
    public int nombreDeMusiques() {
        // Counts only accepted files; rejected or colliding names are not included.
        return fichiers.size();
    }
}
