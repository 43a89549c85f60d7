package net.fabricmc.fabric.api.networking.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.class_3244;
import net.minecraft.server.MinecraftServer;

/** Doublure de Fabric API (stubs/) : la déconnexion d'un joueur, côté serveur. */
public final class ServerPlayConnectionEvents {
    public static final Event<Disconnect> DISCONNECT =
            new Event<>(l -> (h, s) -> l.forEach(e -> e.onPlayDisconnect(h, s)));

    private ServerPlayConnectionEvents() {}

    public interface Disconnect {
        void onPlayDisconnect(class_3244 connexion, MinecraftServer serveur);
    }
}
