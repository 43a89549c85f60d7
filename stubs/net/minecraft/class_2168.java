package net.minecraft;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.function.Consumer;
import java.util.function.Supplier;

import net.minecraft.server.MinecraftServer;

/**
 * Doublure de Minecraft (stubs/) : ServerCommandSource, qui tape une commande (un joueur ou la
 * console), à quel niveau d'OP, et où vont ses réponses.
 */
public class class_2168 implements class_2172 {
    private final MinecraftServer serveur;
    private final class_3222 joueur;
    private final int niveau;
    private final Consumer<String> sortie;

    public class_2168(MinecraftServer serveur, class_3222 joueur, int niveau, Consumer<String> sortie) {
        this.serveur = serveur;
        this.joueur = joueur;
        this.niveau = niveau;
        this.sortie = joueur == null ? sortie : ligne -> sortie.accept("[" + joueur.nom + "] " + ligne);
    }

    /**
     * The broadcast flag is ignored here, whereas the game also relays the feedback to other
     * operators when it is true.
     */
    public void method_9226(Supplier<class_2561> message, boolean diffuserAuxOps) {
        sortie.accept(message.get().toString());
    }

    public void method_9213(class_2561 message) {
        sortie.accept("Erreur : " + message);
    }

    public class_3222 method_9207() throws CommandSyntaxException {
        if (joueur == null) throw new CommandSyntaxException("Seul un joueur peut taper cette commande.");
        return joueur;
    }

    public class_3218 method_9225() {
        return joueur != null ? joueur.monde : serveur.mondes.get("minecraft:overworld");
    }

    public boolean method_9259(int niveauRequis) {
        return niveau >= niveauRequis;
    }

    public MinecraftServer method_9211() {
        return serveur;
    }
}
