package net.minecraft;

import java.util.function.Consumer;

/** Doublure de Minecraft (stubs/) : VanillaResourcePackProvider ; les packs du jeu de base n'existent pas ici. */
public class class_7678 implements class_3285 {

    @Override
    public void method_14453(Consumer<class_3288> consommateur) {
    }
}
