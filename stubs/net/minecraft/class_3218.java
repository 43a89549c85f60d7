package net.minecraft;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/** Doublure de Minecraft (stubs/) : ServerWorld, une dimension avec son heure, sa météo et ses biomes. */
public class class_3218 extends class_1937 {
    private final class_5321<class_1937> cle;
    public long heure;
    public boolean pluie;
    public boolean orage;
    /** Biomes posés bloc par bloc ; ailleurs, le biome par défaut de la dimension. */
    public final Map<class_2338, class_6880<class_1959>> biomes = new HashMap<>();
    private final class_6880<class_1959> biomeParDefaut;

    public class_3218(String dimension, String biome) {
        cle = new class_5321<>(class_2960.method_12829(dimension));
        biomeParDefaut = new class_6880<>(class_2960.method_12829(biome), Set.of());
    }

    public class_5321<class_1937> method_27983() {
        return cle;
    }

    public long method_8532() {
        return heure;
    }

    public boolean method_8419() {
        return pluie;
    }

    public boolean method_8546() {
        return orage;
    }

    public class_6880<class_1959> method_23753(class_2338 pos) {
        return biomes.getOrDefault(pos, biomeParDefaut);
    }
}
