package net.fabricmc.fabric.api.networking.v1;

import io.netty.buffer.Unpooled;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_2540;
import net.minecraft.class_3222;
import net.minecraft.class_8710;
import net.minecraft.class_9139;

/**
 * Doublure de Fabric API (stubs/) : l'envoi d'un paquet à un joueur. Le paquet est écrit avec
 * son codec enregistré, puis relu avec le même codec par le client local.
 */
public final class ServerPlayNetworking {

    private ServerPlayNetworking() {}

    /** Vrai si le client du joueur a enregistré un récepteur pour ce canal. */
    public static boolean canSend(class_3222 joueur, class_8710.class_9154<?> id) {
        return joueur.clientLocal && ClientPlayNetworking.ecoute(id);
    }

    public static void send(class_3222 joueur, class_8710 paquet) {
        if (!canSend(joueur, paquet.method_56479())) return;
        class_9139<class_2540, class_8710> codec = PayloadTypeRegistry.playS2C().codec(paquet.method_56479());
        class_2540 tampon = new class_2540(Unpooled.buffer());
        codec.encode(tampon, paquet);
        ClientPlayNetworking.recevoir(paquet.method_56479(), codec.decode(tampon));
    }
}
