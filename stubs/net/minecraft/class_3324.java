package net.minecraft;

import java.util.ArrayList;
import java.util.List;

/** Doublure de Minecraft (stubs/) : PlayerManager, la liste des joueurs connectés. */
public class class_3324 {
    private final List<class_3222> joueurs = new ArrayList<>();

    public List<class_3222> method_14571() {
        return joueurs;
    }
}
