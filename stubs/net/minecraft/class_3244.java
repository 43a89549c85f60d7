package net.minecraft;

/** Doublure de Minecraft (stubs/) : ServerPlayNetworkHandler, la connexion d'un joueur côté serveur. */
public class class_3244 {
    public final class_3222 field_14140;

    public class_3244(class_3222 joueur) {
        this.field_14140 = joueur;
    }
}
