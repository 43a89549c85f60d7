/*
 * Runs the server side of an area-based music system: a payload type is registered, the
 * configuration is loaded when the server starts, and at the end of every N-th server tick each
 * online player's ambiance is recomputed and sent to their client only when it differs from the
 * last one sent. Two maps keyed by player UUID carry the shared state: DERNIERE caches the last
 * payload sent, and FORCEE holds command overrides that win over the automatic choice. The
 * /musique command tree reads the static config, and can replace it with a reload or edit it in
 * memory and save it back to the file. Clearing DERNIERE, on reload or disconnect, is what makes
 * the next check resend.
 */
package com.norralor.musique;

import com.norralor.musique.config.Ambiance;
import com.norralor.musique.config.MusiqueConfig;
import com.norralor.musique.reseau.AmbiancePayload;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.SuggestionProvider;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_124;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2172;
import net.minecraft.class_2186;
import net.minecraft.class_2232;
import net.minecraft.class_2262;
import net.minecraft.class_2338;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_5250;
import net.minecraft.server.MinecraftServer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Point d'entrée serveur de Dynasty Musique.
 *
 * <ol>
 *   <li>toutes les {@code intervalleVerificationTicks} ticks, pour chaque joueur, on
 *       cherche la meilleure ambiance ({@link SelecteurAmbiance}) ;</li>
 *   <li>si elle a changé, on l'envoie au client par un paquet personnalisé.</li>
 * </ol>
 *
 * <p>Un client qui n'a pas le mod ne connaît pas le canal : aucun paquet ne lui est
 * envoyé et il garde la musique d'ambiance habituelle de Minecraft.</p>
 *
 * <p>Une commande {@code /musique} permet de tester un son ou une ambiance et de
 * forcer une musique pour des joueurs.</p>
 */
public class DynastyMusique implements ModInitializer {

    /**
     * Also used as the logger name, so every log line of the mod shares this category.
     */
    public static final String MOD_ID = "dynasty_musique";
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

    /**
     * Permission nodes passed to Permissions.requiert: the admin node falls back to OP level 2,
     * while the ici node falls back to level 0 so any player can run /musique ici.
     */
    public static final String PERM_ADMIN = "dynasty.musique.admin";
    public static final String PERM_ICI = "dynasty.musique.ici";

    /**
     * Replaced as a whole by recharger() and edited in place by the zone, activer and desactiver
     * commands. The suggestion providers and the tick loop read this field on each use, so they
     * always see the current instance.
     */
    private static MusiqueConfig config = new MusiqueConfig();

    /** Dernière ambiance envoyée à chaque joueur, pour ne renvoyer qu'en cas de changement. */
    private static final Map<UUID, AmbiancePayload> DERNIERE = new HashMap<>();

    /** Ambiances forcées par /musique jouer ou /musique silence, le temps que cela dure. */
    private static final Map<UUID, AmbiancePayload> FORCEE = new HashMap<>();

    @Override
    public void onInitialize() {
        // The payload type is registered before anything else so that canSend and send in
        // mettreAJour can recognise it.
        PayloadTypeRegistry.playS2C().register(AmbiancePayload.ID, AmbiancePayload.CODEC);

        // If loading fails here, recharger keeps the default-constructed MusiqueConfig and the
        // server still starts.
        ServerLifecycleEvents.SERVER_STARTING.register(s -> recharger());
        // Both maps are emptied when the server stops so that no player state carries over to a
        // later server start in the same process.
        ServerLifecycleEvents.SERVER_STOPPED.register(s -> {
            DERNIERE.clear();
            FORCEE.clear();
        });
        // Dropping both entries on disconnect means a player who rejoins has no cached payload, so
        // the first check after they rejoin always sends, and no old override follows them.
        ServerPlayConnectionEvents.DISCONNECT.register((h, s) -> {
            DERNIERE.remove(h.field_14140.method_5667());
            FORCEE.remove(h.field_14140.method_5667());
        });

        ServerTickEvents.END_SERVER_TICK.register(server -> {
            // With an interval of 20, only ticks 0, 20, 40, … go on to the update. The other ticks
            // return at once.
            if (server.method_3780() % config.intervalleVerificationTicks != 0) return;
            mettreAJourTous(server);
        });

        CommandRegistrationCallback.EVENT.register((dispatcher, registryAccess, environment) ->
                enregistrerCommandes(dispatcher));

        LOGGER.info("[Dynasty Musique] Prêt. Permissions : {}",
                Permissions.luckPermsDetecte() ? "LuckPerms / fabric-permissions-api" : "niveau d'OP");
    }

    private static void mettreAJourTous(MinecraftServer server) {
        // Each online player is handled on its own, and each check costs at most one packet.
        for (class_3222 p : server.method_3760().method_14571()) {
            mettreAJour(p);
        }
    }

    /**
     * Recalcule et renvoie au besoin l'ambiance d'un joueur. N'envoie rien si le
     * client n'a pas le mod.
     */
    private static void mettreAJour(class_3222 joueur) {
        // Players whose client cannot receive the channel are skipped before any map is touched,
        // so they never get an entry in DERNIERE.
        if (!ServerPlayNetworking.canSend(joueur, AmbiancePayload.ID)) return;

        // A forced payload skips the selector completely until /musique auto removes it.
        AmbiancePayload voulue = FORCEE.get(joueur.method_5667());
        if (voulue == null) {
            Ambiance a = SelecteurAmbiance.choisir(config, joueur);
            // Si une musique a déjà été envoyée, on reprend son fondu de sortie pour
            // que le passage à « aucune » reste fluide plutôt que de s'arrêter net.
            AmbiancePayload precedente = DERNIERE.get(joueur.method_5667());
            // Example: if the last payload had a fade-out of 40 ticks and no ambiance now matches,
            // aucune(40) is sent. If nothing was ever sent, the fade is 0.
            int fondu = precedente == null ? 0 : precedente.fonduSortieTicks();
            voulue = a == null ? AmbiancePayload.aucune(fondu) : AmbiancePayload.de(a);
        }

        // A missing cache entry is null, and equals(null) is false, so the first check for a
        // player always sends. After that, a packet is sent only when the new payload is not equal
        // to the cached one.
        if (!voulue.equals(DERNIERE.get(joueur.method_5667()))) {
            DERNIERE.put(joueur.method_5667(), voulue);
            ServerPlayNetworking.send(joueur, voulue);
        }
    }

    /** Relit le fichier. Renvoie s'il a réussi ; en cas d'échec on CONSERVE l'existant. */
    private static boolean recharger() {
        // The field is assigned only after charger() returns, so an exception leaves the previous
        // configuration in place.
        try {
            config = MusiqueConfig.charger();
            // Counted only for the log line. Inactive ambiances stay in the list and are simply
            // skipped by the selector.
            long actives = config.ambiances.stream().filter(a -> a.actif).count();
            LOGGER.info("[Dynasty Musique] {} ambiance(s) chargée(s), dont {} active(s).",
                    config.ambiances.size(), actives);
            return true;
        } catch (Exception e) {
            LOGGER.error("[Dynasty Musique] Impossible de lire {} : {} (l'ancienne configuration reste en place)",
                    MusiqueConfig.fichier(), e.getMessage());
            return false;
        }
    }

    // ------------------------------------------------------------------------ 
    //  Commandes
    // ------------------------------------------------------------------------ 

    private static final SuggestionProvider<class_2168> SUGG_AMBIANCES =
            (ctx, b) -> class_2172.method_9264(
                    config.ambiances.stream().map(a -> a.nom), b);

    /**
     * Track names are pooled from every ambiance, and distinct() removes the duplicates that
     * appear when several ambiances share a track.
     */
    private static final SuggestionProvider<class_2168> SUGG_SONS =
            (ctx, b) -> class_2172.method_9264(
                    config.ambiances.stream().flatMap(a -> a.pistes.stream()).distinct(), b);

    /**
     * Each subcommand carries its own requires() gate: ici uses the player-level node, and every
     * other subcommand uses the admin node at OP level 2.
     */
    private void enregistrerCommandes(CommandDispatcher<class_2168> d) {
        d.register(class_2170.method_9247("musique")

                // /musique ici — affiche l'ambiance du lieu où se trouve le joueur
                .then(class_2170.method_9247("ici")
                        .requires(Permissions.requiert(PERM_ICI, 0))
                        .executes(this::ici))

                // /musique liste — inventaire des ambiances
                .then(class_2170.method_9247("liste")
                        .requires(Permissions.requiert(PERM_ADMIN, 2))
                        .executes(this::liste))

                // /musique recharger — relecture à chaud du fichier
                .then(class_2170.method_9247("recharger")
                        .requires(Permissions.requiert(PERM_ADMIN, 2))
                        .executes(ctx -> {
                            // FORCEE is not cleared on reload. Because DERNIERE is emptied, forced
                            // players are also resent their override at the next check.
                            if (recharger()) {
                                // On oublie les envois en cache : un client dont
                                // l'ambiance a été retirée recevra "aucune".
                                DERNIERE.clear();
                                ctx.getSource().method_9226(() -> ok("Configuration rechargée : "
                                        + config.ambiances.size() + " ambiance(s)."), true);
                                return 1;
                            }
                            // On failure the command returns 0 and the previous configuration
                            // keeps running.
                            ctx.getSource().method_9213(class_2561.method_43470(
                                    "Erreur dans ambiances.json — voir la console. "
                                    + "L'ancienne configuration reste active."));
                            return 0;
                        }))

                // /musique jouer <joueurs> <son|ambiance> — test, même hors-jeu/zone
                .then(class_2170.method_9247("jouer")
                        .requires(Permissions.requiert(PERM_ADMIN, 2))
                        .then(class_2170.method_9244("joueurs", class_2186.method_9308())
                                .then(class_2170.method_9247("son")
                                        .then(class_2170.method_9244("son", class_2232.method_9441())
                                                .suggests(SUGG_SONS)
                                                .executes(ctx -> {
                                                    // Any valid identifier is accepted here. The
                                                    // suggestions only propose tracks found in the
                                                    // config, and nothing checks that the sound exists.
                                                    class_2960 son = class_2232.method_9443(ctx, "son");
                                                    return forcer(ctx, AmbiancePayload.sonForce(son.toString()),
                                                            "le son " + son);
                                                })))
                                .then(class_2170.method_9247("ambiance")
                                        .then(class_2170.method_9244("nom", StringArgumentType.word())
                                                .suggests(SUGG_AMBIANCES)
                                                .executes(ctx -> {
                                                    // config.trouver returns null for an unknown name.
                                                    // That case is reported to the sender and nothing is
                                                    // forced.
                                                    Ambiance a = config.trouver(StringArgumentType.getString(ctx, "nom"));
                                                    if (a == null) {
                                                        ctx.getSource().method_9213(class_2561.method_43470("Ambiance inconnue."));
                                                        return 0;
                                                    }
                                                    return forcer(ctx, AmbiancePayload.de(a), "l'ambiance " + a.nom);
                                                })))))

                // /musique silence <joueurs> — coupe tout
                .then(class_2170.method_9247("silence")
                        .requires(Permissions.requiert(PERM_ADMIN, 2))
                        .then(class_2170.method_9244("joueurs", class_2186.method_9308())
                                .executes(ctx -> forcer(ctx, AmbiancePayload.silenceForce(), "le silence"))))

                // /musique auto <joueurs> — rend la main à l'ambiance automatique
                .then(class_2170.method_9247("auto")
                        .requires(Permissions.requiert(PERM_ADMIN, 2))
                        .then(class_2170.method_9244("joueurs", class_2186.method_9308())
                                .executes(this::auto)))

                // /musique zone definir <ambiance> <x1 y1 z1> <x2 y2 z2>
                .then(class_2170.method_9247("zone")
                        .requires(Permissions.requiert(PERM_ADMIN, 2))
                        .then(class_2170.method_9247("definir")
                                .then(class_2170.method_9244("ambiance", StringArgumentType.word())
                                        .suggests(SUGG_AMBIANCES)
                                        .then(class_2170.method_9244("de", class_2262.method_9698())
                                                .then(class_2170.method_9244("a", class_2262.method_9698())
                                                        .executes(this::zoneDefinir)))))
                        .then(class_2170.method_9247("retirer")
                                .then(class_2170.method_9244("ambiance", StringArgumentType.word())
                                        .suggests(SUGG_AMBIANCES)
                                        .executes(this::zoneRetirer))))

                // /musique activer|desactiver <ambiance>
                .then(class_2170.method_9247("activer")
                        .requires(Permissions.requiert(PERM_ADMIN, 2))
                        .then(class_2170.method_9244("ambiance", StringArgumentType.word())
                                .suggests(SUGG_AMBIANCES)
                                .executes(ctx -> basculer(ctx, true))))
                .then(class_2170.method_9247("desactiver")
                        .requires(Permissions.requiert(PERM_ADMIN, 2))
                        .then(class_2170.method_9244("ambiance", StringArgumentType.word())
                                .suggests(SUGG_AMBIANCES)
                                .executes(ctx -> basculer(ctx, false)))));
    }

    // ------------------------------------------------------------------------ 
    //  Actions
    // ------------------------------------------------------------------------ 

    /** Affiche en chat l'ambiance du lieu où se trouve le joueur. */
    private int ici(CommandContext<class_2168> ctx) throws CommandSyntaxException {
        // This needs a player source. From the console or a command block it throws, which is why
        // the method declares CommandSyntaxException.
        class_3222 p = ctx.getSource().method_9207();
        AmbiancePayload forcee = FORCEE.get(p.method_5667());
        // The list is sorted by priority, so its first element is the ambiance that choisir would
        // pick.
        List<Ambiance> l = SelecteurAmbiance.toutesCorrespondantes(config, p);

        class_5250 t = class_2561.method_43470("♫ Ambiance ici : ").method_27692(class_124.field_1065);
        // A forced payload is reported first, even when zones also match, because FORCEE wins in
        // mettreAJour.
        if (forcee != null) {
            t.method_10852(class_2561.method_43470("imposée par commande (" + forcee.nom() + ")")
                    .method_27692(class_124.field_1076));
        } else if (l.isEmpty()) {
            t.method_10852(class_2561.method_43470("aucune — musique normale de Minecraft")
                    .method_27692(class_124.field_1080));
        } else {
            t.method_10852(class_2561.method_43470(l.get(0).nom).method_27692(class_124.field_1075));
            // Lower-priority matches are listed after the winner, with their names joined by
            // commas.
            if (l.size() > 1) {
                t.method_10852(class_2561.method_43470("  (aussi : "
                        + String.join(", ", l.subList(1, l.size()).stream().map(a -> a.nom).toList()) + ")")
                        .method_27692(class_124.field_1063));
            }
        }
        ctx.getSource().method_9226(() -> t, false);
        return 1;
    }

    /**
     * Returns the number of ambiances, or 0 when the list is empty, so the command result can be
     * used as a count.
     */
    private int liste(CommandContext<class_2168> ctx) {
        class_2168 s = ctx.getSource();
        if (config.ambiances.isEmpty()) {
            s.method_9226(() -> class_2561.method_43470("Aucune ambiance. Fichier : "
                    + MusiqueConfig.fichier()).method_27692(class_124.field_1080), false);
            return 0;
        }
        s.method_9226(() -> class_2561.method_43470("♫ Ambiances (" + config.ambiances.size() + ") :")
                .method_27692(class_124.field_1065), false);
        for (Ambiance a : config.ambiances) {
            Ambiance.Conditions c = a.conditions;
            StringBuilder cond = new StringBuilder();
            // Only conditions that differ from their defaults are shown. For example, moment
            // "nuit" with météo "toutes" adds just " nuit".
            if (!c.dimensions.isEmpty()) cond.append(" dim=").append(String.join(",", c.dimensions));
            if (!c.biomes.isEmpty()) cond.append(" biomes=").append(String.join(",", c.biomes));
            if (c.zone != null) cond.append(" zone=").append(c.zone);
            if (!"toujours".equalsIgnoreCase(c.moment)) cond.append(" ").append(c.moment);
            if (!"toutes".equalsIgnoreCase(c.meteo)) cond.append(" météo=").append(c.meteo);
            if (c.yMin != null) cond.append(" y≥").append(c.yMin);
            if (c.yMax != null) cond.append(" y≤").append(c.yMax);

            // A filled circle marks an active ambiance and a hollow circle an inactive one. An
            // ambiance with no tracks is shown as "silence".
            class_5250 ligne = class_2561
                    .method_43470((a.actif ? " ● " : " ○ ") + a.nom)
                    .method_27692(a.actif ? class_124.field_1075 : class_124.field_1063)
                    .method_10852(class_2561.method_43470(" [prio " + a.priorite + "] ").method_27692(class_124.field_1080))
                    .method_10852(class_2561.method_43470(a.pistes.isEmpty() ? "silence" : a.pistes.size() + " piste(s)")
                            .method_27692(class_124.field_1068))
                    .method_10852(class_2561.method_43470(cond.toString()).method_27692(class_124.field_1063));
            s.method_9226(() -> ligne, false);
        }
        return config.ambiances.size();
    }

    /**
     * Players without the mod are skipped before FORCEE is written, so no override is stored for
     * them. mettreAJour is called right away, so the change is heard without waiting for the next
     * check.
     */
    private int forcer(CommandContext<class_2168> ctx, AmbiancePayload payload, String description)
            throws CommandSyntaxException {
        Collection<class_3222> joueurs = class_2186.method_9312(ctx, "joueurs");
        int n = 0;
        for (class_3222 p : joueurs) {
            if (!ServerPlayNetworking.canSend(p, AmbiancePayload.ID)) continue;
            FORCEE.put(p.method_5667(), payload);
            mettreAJour(p);
            n++;
        }
        // Copied to a final variable so the feedback lambdas can capture it. Example: with 3
        // players selected and 1 without the mod, total is 2 and the warning reports 1.
        final int total = n;
        ctx.getSource().method_9226(() -> ok(total + " joueur(s) entendent maintenant " + description
                + ". (« /musique auto » pour revenir à la normale)"), true);
        if (total < joueurs.size()) {
            ctx.getSource().method_9226(() -> class_2561.method_43470((joueurs.size() - total)
                    + " joueur(s) n'ont pas le mod Dynasty Musique.").method_27692(class_124.field_1054), false);
        }
        return total;
    }

    /**
     * The override is removed and the player is recomputed at once. The returned count includes
     * players without the mod, for whom mettreAJour returns early.
     */
    private int auto(CommandContext<class_2168> ctx) throws CommandSyntaxException {
        Collection<class_3222> joueurs = class_2186.method_9312(ctx, "joueurs");
        for (class_3222 p : joueurs) {
            FORCEE.remove(p.method_5667());
            mettreAJour(p);
        }
        ctx.getSource().method_9226(() -> ok(joueurs.size()
                + " joueur(s) repassent en musique automatique."), true);
        return joueurs.size();
    }

    /**
     * The changes are made to the in-memory Ambiance before saving, so they take effect at the
     * next check even if saving fails and the command returns 0.
     */
    private int zoneDefinir(CommandContext<class_2168> ctx) throws CommandSyntaxException {
        Ambiance a = config.trouver(StringArgumentType.getString(ctx, "ambiance"));
        if (a == null) {
            ctx.getSource().method_9213(class_2561.method_43470(
                    "Ambiance inconnue. Ajoute-la d'abord dans ambiances.json puis /musique recharger."));
            return 0;
        }
        class_2338 de = class_2262.method_48299(ctx, "de");
        class_2338 vers = class_2262.method_48299(ctx, "a");
        a.conditions.zone = new Ambiance.Zone(
                de.method_10263(), de.method_10264(), de.method_10260(),
                vers.method_10263(), vers.method_10264(), vers.method_10260());

        // Une zone sans condition de dimension ne vaut pas grand-chose partout :
        // on la cale sur la dimension où la commande est tapée.
        String dim = ctx.getSource().method_9225().method_27983().method_29177().toString();
        // Any earlier dimension list is replaced by the single dimension of the command source's
        // world, so the zone only applies in that dimension.
        a.conditions.dimensions.clear();
        a.conditions.dimensions.add(dim);
        // Defining a zone also activates the ambiance.
        a.actif = true;

        if (!sauvegarder(ctx)) return 0;
        ctx.getSource().method_9226(() -> ok("Zone de « " + a.nom + " » : " + a.conditions.zone
                + " dans " + dim + ". Ambiance activée."), true);
        return 1;
    }

    private int zoneRetirer(CommandContext<class_2168> ctx) {
        Ambiance a = config.trouver(StringArgumentType.getString(ctx, "ambiance"));
        if (a == null) {
            ctx.getSource().method_9213(class_2561.method_43470("Ambiance inconnue."));
            return 0;
        }
        // Only the zone is cleared. The dimensions set by zone definir stay in place.
        a.conditions.zone = null;
        if (!sauvegarder(ctx)) return 0;
        ctx.getSource().method_9226(() -> ok("Zone retirée de « " + a.nom
                + " » (elle s'applique maintenant partout où ses autres conditions sont remplies)."), true);
        return 1;
    }

    /**
     * DERNIERE is not cleared here. The next periodic check picks up the new state, and if the
     * ambiance being played is disabled, the next candidate or aucune is sent.
     */
    private int basculer(CommandContext<class_2168> ctx, boolean actif) {
        Ambiance a = config.trouver(StringArgumentType.getString(ctx, "ambiance"));
        if (a == null) {
            ctx.getSource().method_9213(class_2561.method_43470("Ambiance inconnue."));
            return 0;
        }
        a.actif = actif;
        if (!sauvegarder(ctx)) return 0;
        ctx.getSource().method_9226(() -> ok("« " + a.nom + " » " + (actif ? "activée." : "désactivée.")), true);
        return 1;
    }

    /**
     * The full exception goes to the log, while the command sender only sees its message.
     */
    private static boolean sauvegarder(CommandContext<class_2168> ctx) {
        try {
            config.sauvegarder();
            return true;
        } catch (Exception e) {
            LOGGER.error("[Dynasty Musique] Sauvegarde impossible", e);
            ctx.getSource().method_9213(class_2561.method_43470("Sauvegarde impossible : " + e.getMessage()));
            return false;
        }
    }

    /**
     * Shared formatting for success messages, so every confirmation uses the same style.
     */
    private static class_2561 ok(String msg) {
        return class_2561.method_43470(msg).method_27692(class_124.field_1060);
    }
}
