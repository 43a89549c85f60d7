package com.norralor.musique.client;

import com.norralor.musique.DynastyMusique;
import com.norralor.musique.config.MusiqueConfig;
import com.norralor.musique.reseau.AmbiancePayload;

import java.io.IOException;
import java.nio.file.Files;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;

/**
 * Initialisation côté client : réception du paquet d'ambiance, tic du lecteur
 * audio, et nettoyage à chaque déconnexion.
 */
public class DynastyMusiqueClient implements ClientModInitializer {

    /**
     * All handlers go through the LecteurMusique singleton. The disconnect reset is posted with
     * client.execute so it runs on the client thread, like tick().
     */
    @Override
    public void onInitializeClient() {
        // Le dossier des musiques est créé au lancement du jeu.
        try {
            Files.createDirectories(MusiqueConfig.dossierMusiques());
        } catch (IOException e) {
            // Failure is only logged. DossierMusiquePack tries to create the folder again, and on
            // failure it serves no sounds.
            DynastyMusique.LOGGER.warn("[Dynasty Musique] Impossible de créer {}", MusiqueConfig.dossierMusiques());
        }

        // Une ambiance est arrivée du serveur.
        ClientPlayNetworking.registerGlobalReceiver(AmbiancePayload.ID,
                (payload, context) -> LecteurMusique.get().recevoir(payload));

        // Le lecteur avance à chaque tic client.
        ClientTickEvents.END_CLIENT_TICK.register(client -> LecteurMusique.get().tick(client));

        // Déconnexion : on arrête tous les sons du lecteur et on le remet à zéro.
        ClientPlayConnectionEvents.DISCONNECT.register((handler, client) ->
                client.execute(() -> LecteurMusique.get().reinitialiser(client))
        );
    }
}
