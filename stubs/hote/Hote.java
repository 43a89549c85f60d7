package hote;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import lanceur.Lanceur;
import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_1065;
import net.minecraft.class_1144;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2338;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3244;
import net.minecraft.class_3262;
import net.minecraft.class_3288;
import net.minecraft.class_310;
import net.minecraft.class_634;
import net.minecraft.class_6862;
import net.minecraft.class_6880;
import net.minecraft.class_7157;
import net.minecraft.class_7924;
import net.minecraft.server.MinecraftServer;

/**
 * Exemple (stubs/) : l'hôte, à la place du jeu. Il appelle les points d'entrée nommés dans
 * {@code fabric.mod.json}, démarre le client (packs intégrés, sons) puis le serveur (commandes,
 * {@code SERVER_STARTING}) avec deux joueurs : {@code Joueur}, dont le client est le client local
 * avec le mod, et {@code Visiteur}, dont le client ne l'a pas. Chaque ligne tapée est une commande
 * ou change l'état du monde ; voir {@link #AIDE}.
 */
public final class Hote implements Lanceur.Console {
    private static final String AIDE = """
            Dynasty Musique, exemple. Lignes possibles :
              /<commande>                   commande tapée par Joueur (ex. /musique ici)
              <commande>                    commande tapée à la console, niveau 4 (ex. musique liste)
              aller <x> <y> <z> [dimension] déplace Joueur (overworld, the_nether, the_end)
              biome <id> [#tag ...]         pose le biome du bloc où se tient Joueur
              heure <t> | meteo clair|pluie|orage | op <niveau>   monde de Joueur, son niveau d'OP
              ticks <n>                     avance de n ticks (serveur puis client)
              sons                          ce qui joue, avec son volume
              tab <début de commande>       complétions proposées
              reconnecter | quitter""";

    private final StringBuilder sortie = new StringBuilder();
    private final CommandDispatcher<class_2168> commandes = new CommandDispatcher<>();
    private final MinecraftServer serveur = new MinecraftServer();
    private final class_3222 joueur;
    private final class_310 client;
    private boolean enMarche = true;

    public Hote(Path dossierJeu, JsonObject mod) throws Exception {
        FabricLoader.getInstance().definirDossierJeu(dossierJeu);
        ClientPlayNetworking.journal = this::ecrire;
        JsonObject points = mod.getAsJsonObject("entrypoints");
        for (JsonElement e : points.getAsJsonArray("main")) ((ModInitializer) creer(e)).onInitialize();
        for (JsonElement e : points.getAsJsonArray("client")) ((ClientModInitializer) creer(e)).onInitializeClient();

        client = new class_310(new class_1144(this::ecrire));
        List<class_3288> profils = new ArrayList<>();
        new class_1065().method_14453(profils::add);
        for (class_3288 profil : profils) {
            try (class_3262 pack = profil.method_14458()) {
                client.method_1483().charger(pack);
            }
        }

        class_3218 surface = monde("overworld");
        joueur = new class_3222("Joueur", true, surface);
        class_3222 visiteur = new class_3222("Visiteur", false, surface);
        joueur.y = visiteur.y = 64;
        serveur.method_3760().method_14571().addAll(List.of(joueur, visiteur));
        CommandRegistrationCallback.EVENT.invoker().register(commandes, new class_7157(), class_2170.class_5364.field_25421);
        // Only SERVER_STARTING fires here; SERVER_STARTED, which Fabric API fires once the game's
        // server has started, never does.
        ServerLifecycleEvents.SERVER_STARTING.invoker().onServerStarting(serveur);
    }

    /**
     * Each entry must be a plain class name with a public no-argument constructor, whereas Fabric
     * Loader also accepts the Class::member notation and entry objects that name a language
     * adapter.
     */
    private Object creer(JsonElement classe) throws ReflectiveOperationException {
        return Class.forName(classe.getAsString(), true, getClass().getClassLoader()).getConstructor().newInstance();
    }

    @Override
    public boolean enMarche() {
        return enMarche;
    }

    @Override
    public String taper(String ligne) {
        sortie.setLength(0);
        String[] m = ligne.trim().split("\\s+");
        class_3218 monde = joueur.monde;
        try {
            switch (m[0]) {
                case "" -> { }
                case "aide" -> ecrire(AIDE);
                case "aller" -> {
                    joueur.x = Double.parseDouble(m[1]);
                    joueur.y = Double.parseDouble(m[2]);
                    joueur.z = Double.parseDouble(m[3]);
                    if (m.length > 4) joueur.monde = monde(m[4]);
                }
                case "biome" -> monde.biomes.put(class_2338.method_49637(joueur.x, joueur.y, joueur.z), new class_6880<>(id(m[1]),
                        Arrays.stream(m, 2, m.length).map(t -> class_6862.method_40092(class_7924.field_41236, id(t.substring(1))))
                                .collect(Collectors.toSet())));
                case "heure" -> monde.heure = Long.parseLong(m[1]);
                case "meteo" -> {
                    int i = List.of("clair", "pluie", "orage").indexOf(m[1]);
                    if (i < 0) throw new IllegalArgumentException("météo inconnue : " + m[1]);
                    monde.pluie = i > 0;
                    monde.orage = i > 1;
                }
                case "op" -> joueur.niveauOp = Integer.parseInt(m[1]);
                case "ticks" -> {
                    for (int n = Integer.parseInt(m[1]); n > 0; n--) tick();
                }
                case "sons" -> ecrire(client.method_1483().lister());
                case "tab" -> {
                    String debut = ligne.stripLeading().substring(3).stripLeading();
                    ecrire(String.join("  ", commandes.getCompletionSuggestions(debut.replaceFirst("^/", ""), source(debut))));
                }
                case "reconnecter" -> {
                    deconnecter();
                    // Joueur goes back into the player list without any join event, whereas a
                    // reconnect in the game fires Fabric API's INIT and JOIN connection events.
                    serveur.method_3760().method_14571().add(joueur);
                }
                case "quitter" -> {
                    deconnecter();
                    // Only Joueur's disconnect events fire, and SERVER_STOPPING never fires before
                    // SERVER_STOPPED, unlike a server stopping in the game.
                    ServerLifecycleEvents.SERVER_STOPPED.invoker().onServerStopped(serveur);
                    enMarche = false;
                }
                default -> {
                    class_2168 source = source(ligne.trim());
                    try {
                        commandes.execute(ligne.trim().replaceFirst("^/", ""), source);
                    } catch (CommandSyntaxException e) {
                        source.method_9213(class_2561.method_43470(e.getMessage()));
                    }
                }
            }
        } catch (RuntimeException | CommandSyntaxException e) {
            ecrire("Ligne incomprise (« aide » pour la syntaxe) : " + e.getMessage());
        }
        return sortie.toString().stripTrailing();
    }

    private class_2168 source(String ligne) {
        return ligne.startsWith("/") ? new class_2168(serveur, joueur, joueur.niveauOp, this::ecrire)
                : new class_2168(serveur, null, 4, this::ecrire);
    }

    /**
     * The server tick and then the client tick run one after the other on the calling thread,
     * whereas in the game they run on separate threads, each with its own timing.
     */
    private void tick() {
        serveur.ticks++;
        ServerTickEvents.END_SERVER_TICK.invoker().onEndTick(serveur);
        tickClient();
    }

    private void tickClient() {
        for (Runnable r; (r = client.taches.poll()) != null; ) r.run();
        client.method_1538().method_18669();
        client.method_1483().tick();
        ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(client);
    }

    /** Joueur quitte la partie : les deux événements de déconnexion, puis un tick du client. */
    private void deconnecter() {
        ServerPlayConnectionEvents.DISCONNECT.invoker().onPlayDisconnect(new class_3244(joueur), serveur);
        serveur.method_3760().method_14571().remove(joueur);
        ClientPlayConnectionEvents.DISCONNECT.invoker().onPlayDisconnect(new class_634(), client);
        tickClient();
    }

    private class_3218 monde(String dimension) {
        class_3218 m = serveur.mondes.get(dimension.contains(":") ? dimension : "minecraft:" + dimension);
        if (m == null) throw new IllegalArgumentException("dimension inconnue : " + dimension);
        return m;
    }

    private static class_2960 id(String texte) {
        class_2960 id = class_2960.method_12829(texte);
        if (id == null) throw new IllegalArgumentException("identifiant invalide : " + texte);
        return id;
    }

    private void ecrire(String ligne) {
        sortie.append(ligne).append('\n');
    }
}
