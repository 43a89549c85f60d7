package net.fabricmc.fabric.api.client.networking.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.class_310;
import net.minecraft.class_634;

/** Doublure de Fabric API (stubs/) : la déconnexion, côté client. */
public final class ClientPlayConnectionEvents {
    public static final Event<Disconnect> DISCONNECT =
            new Event<>(l -> (h, c) -> l.forEach(e -> e.onPlayDisconnect(h, c)));

    private ClientPlayConnectionEvents() {}

    public interface Disconnect {
        void onPlayDisconnect(class_634 connexion, class_310 client);
    }
}
