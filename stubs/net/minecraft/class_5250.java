package net.minecraft;

/** Doublure de Minecraft (stubs/) : MutableText, un texte qui s'allonge ; la console n'affiche pas les couleurs. */
public class class_5250 implements class_2561 {
    private final StringBuilder texte;

    class_5250(String texte) {
        this.texte = new StringBuilder(texte);
    }

    public class_5250 method_27692(class_124 format) {
        return this;
    }

    public class_5250 method_10852(class_2561 suite) {
        texte.append(suite);
        return this;
    }

    @Override
    public String toString() {
        return texte.toString();
    }
}
