package net.minecraft;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

/** Doublure de Minecraft (stubs/) : ServerPlayerEntity, un joueur connecté, sa position et son niveau d'OP. */
public class class_3222 {
    public final String nom;
    /** Vrai si le client de ce joueur est le client local, qui charge les mods. */
    public final boolean clientLocal;
    private final UUID uuid;
    public class_3218 monde;
    public double x, y, z;
    public int niveauOp;

    public class_3222(String nom, boolean clientLocal, class_3218 monde) {
        this.nom = nom;
        this.clientLocal = clientLocal;
        this.monde = monde;
        // Always the offline-mode name UUID, unlike online-mode servers.
        this.uuid = UUID.nameUUIDFromBytes(("OfflinePlayer:" + nom).getBytes(StandardCharsets.UTF_8));
    }

    public UUID method_5667() {
        return uuid;
    }

    public class_3218 method_51469() {
        return monde;
    }

    public double method_23317() {
        return x;
    }

    public double method_23318() {
        return y;
    }

    public double method_23321() {
        return z;
    }
}
