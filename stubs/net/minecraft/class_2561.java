package net.minecraft;

/** Doublure de Minecraft (stubs/) : Text, un texte de chat. */
public interface class_2561 {

    static class_5250 method_43470(String texte) {
        return new class_5250(texte);
    }
}
