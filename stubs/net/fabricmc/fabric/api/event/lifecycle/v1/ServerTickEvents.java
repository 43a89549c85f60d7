package net.fabricmc.fabric.api.event.lifecycle.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.server.MinecraftServer;

/** Doublure de Fabric API (stubs/) : la fin de chaque tick serveur. */
public final class ServerTickEvents {
    public static final Event<EndTick> END_SERVER_TICK = new Event<>(l -> s -> l.forEach(e -> e.onEndTick(s)));

    private ServerTickEvents() {}

    public interface EndTick {
        void onEndTick(MinecraftServer serveur);
    }
}
