package net.minecraft;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Consumer;

/**
 * Doublure de Minecraft (stubs/) : SoundManager. Pas de haut-parleur : il connaît les événements
 * sonores des {@code sounds.json} des packs, « joue » un son le temps que dure son .ogg, avance
 * les sons à chaque tick, et écrit chaque début et chaque fin.
 */
public class class_1144 {
    /** Événement sonore connu → durée de son .ogg, en ticks. */
    private final Map<class_2960, Integer> durees = new HashMap<>();
    /** Son qui joue → ticks restants ({@code -1} : jusqu'à ce qu'on l'arrête). */
    private final Map<class_1113, Integer> enCours = new LinkedHashMap<>();
    private final Consumer<String> sortie;

    public class_1144(Consumer<String> sortie) {
        this.sortie = sortie;
    }

    public class_1146 method_4869(class_2960 id) {
        return durees.containsKey(id) ? new class_1146(id) : null;
    }

    public void method_4873(class_1113 son) {
        enCours.put(son, durees.getOrDefault(son.method_4775(), -1));
        sortie.accept("♪ lecture " + son.method_4775());
    }

    public boolean method_4877(class_1113 son) {
        return enCours.containsKey(son);
    }

    public void method_4870(class_1113 son) {
        if (enCours.remove(son) != null) sortie.accept("♪ arrêt " + son.method_4775());
    }

    public void tick() {
        for (class_1113 son : List.copyOf(enCours.keySet())) {
            if (son instanceof class_1117 t) {
                t.method_16896();
                if (t.method_4793()) {
                    method_4870(son);
                    continue;
                }
            }
            int reste = enCours.get(son);
            if (reste > 1) {
                enCours.put(son, reste - 1);
            } else if (reste >= 0) {
                enCours.remove(son);
                sortie.accept("♪ fin " + son.method_4775());
            }
        }
    }

    /** Ce qui joue, avec le volume de chaque son. */
    public String lister() {
        StringBuilder b = new StringBuilder(enCours.isEmpty() ? "Aucun son ne joue." : "Sons en cours :");
        enCours.keySet().forEach(s -> b.append(String.format(Locale.ROOT, "%n  %s  volume %.2f", s.method_4775(), s.method_4781())));
        return b.toString();
    }

    /** Apprend les événements sonores de chaque {@code <namespace>:sounds.json} du pack (le premier son de chacun). */
    public void charger(class_3262 pack) throws IOException {
        for (String ns : pack.method_14406(class_3264.field_14188)) {
            class_7367<InputStream> json = pack.method_14405(class_3264.field_14188, class_2960.method_60655(ns, "sounds.json"));
            if (json == null) continue;
            JsonObject evenements;
            try (InputStreamReader r = new InputStreamReader(json.get(), StandardCharsets.UTF_8)) {
                evenements = JsonParser.parseReader(r).getAsJsonObject();
            }
            for (Map.Entry<String, JsonElement> e : evenements.entrySet()) {
                JsonElement premier = e.getValue().getAsJsonObject().getAsJsonArray("sounds").get(0);
                class_2960 nom = class_2960.method_12829(premier.isJsonObject()
                        ? premier.getAsJsonObject().get("name").getAsString() : premier.getAsString());
                class_7367<InputStream> ogg = pack.method_14405(class_3264.field_14188,
                        class_2960.method_60655(nom.method_12836(), "sounds/" + nom.method_12832() + ".ogg"));
                if (ogg == null) continue;
                try (InputStream in = ogg.get()) {
                    durees.put(class_2960.method_60655(ns, e.getKey()), dureeTicks(in.readAllBytes()));
                }
            }
        }
    }

    /** Granule de la dernière page Ogg sur la fréquence de l'en-tête d'identification Vorbis. */
    static int dureeTicks(byte[] ogg) throws IOException {
        String texte = new String(ogg, StandardCharsets.ISO_8859_1);
        int entete = texte.indexOf("\u0001vorbis");
        int page = texte.lastIndexOf("OggS");
        if (entete < 0 || page < 0 || page + 14 > ogg.length) throw new IOException("Pas un fichier Ogg Vorbis");
        long frequence = 0, granule = 0;
        for (int i = 3; i >= 0; i--) frequence = frequence << 8 | (ogg[entete + 12 + i] & 0xFF);
        for (int i = 7; i >= 0; i--) granule = granule << 8 | (ogg[page + 6 + i] & 0xFF);
        return (int) Math.ceil(granule * 20.0 / Math.max(1, frequence));
    }
}
