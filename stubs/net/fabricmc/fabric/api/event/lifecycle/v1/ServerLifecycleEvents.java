package net.fabricmc.fabric.api.event.lifecycle.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.server.MinecraftServer;

/** Doublure de Fabric API (stubs/) : démarrage et arrêt du serveur. */
public final class ServerLifecycleEvents {
    public static final Event<ServerStarting> SERVER_STARTING =
            new Event<>(l -> s -> l.forEach(e -> e.onServerStarting(s)));
    public static final Event<ServerStopped> SERVER_STOPPED =
            new Event<>(l -> s -> l.forEach(e -> e.onServerStopped(s)));

    private ServerLifecycleEvents() {}

    public interface ServerStarting {
        void onServerStarting(MinecraftServer serveur);
    }

    public interface ServerStopped {
        void onServerStopped(MinecraftServer serveur);
    }
}
