package com.mojang.brigadier;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

/** Doublure de Brigadier (stubs/) : la lecture d'une ligne de commande, mot par mot. */
public class StringReader {
    private final String texte;
    private int curseur;

    public StringReader(String texte) {
        this.texte = texte;
    }

    public String getString() {
        return texte;
    }

    public boolean canRead() {
        return curseur < texte.length();
    }

    public char peek() {
        return texte.charAt(curseur);
    }

    public int getCursor() {
        return curseur;
    }

    public void setCursor(int curseur) {
        this.curseur = curseur;
    }

    public void skipWhitespace() {
        while (canRead() && peek() == ' ') curseur++;
    }

    /** Le mot suivant, jusqu'à l'espace. */
    public String readUnquotedString() {
        // Stops only at a space, whereas Brigadier's unquoted string also stops at any character
        // other than letters, digits and _ - . +.
        int debut = curseur;
        while (canRead() && peek() != ' ') curseur++;
        return texte.substring(debut, curseur);
    }

    public int readInt() throws CommandSyntaxException {
        String mot = readUnquotedString();
        try {
            return Integer.parseInt(mot);
        } catch (NumberFormatException e) {
            throw new CommandSyntaxException("Nombre entier attendu : « " + mot + " »");
        }
    }
}
