package net.fabricmc.fabric.api.client.networking.v1;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Consumer;

import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_8710;

/** Doublure de Fabric API (stubs/) : les récepteurs de paquets du client local. */
public final class ClientPlayNetworking {
    private static final Map<class_2960, PlayPayloadHandler<?>> RECEPTEURS = new HashMap<>();
    /** Où l'exemple écrit chaque paquet reçu. */
    public static Consumer<String> journal = ligne -> {};

    private ClientPlayNetworking() {}

    public static <T extends class_8710> boolean registerGlobalReceiver(class_8710.class_9154<T> id, PlayPayloadHandler<T> recepteur) {
        return RECEPTEURS.putIfAbsent(id.id(), recepteur) == null;
    }

    public static boolean ecoute(class_8710.class_9154<?> id) {
        return RECEPTEURS.containsKey(id.id());
    }

    /**
     * The handler runs at once, inside the server's send call, whereas in Fabric API it runs later
     * on the client thread.
     */
    @SuppressWarnings("unchecked")
    public static <T extends class_8710> void recevoir(class_8710.class_9154<?> id, T paquet) {
        journal.accept("[réseau] reçu " + paquet);
        ((PlayPayloadHandler<T>) RECEPTEURS.get(id.id())).receive(paquet, class_310::method_1551);
    }

    public interface PlayPayloadHandler<T extends class_8710> {
        void receive(T paquet, Context contexte);
    }

    public interface Context {
        class_310 client();
    }
}
