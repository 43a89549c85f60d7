package net.minecraft.server;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.class_3218;
import net.minecraft.class_3324;

/** Doublure de Minecraft (stubs/) : le serveur, ses trois dimensions, ses joueurs et son compteur de ticks. */
public class MinecraftServer {
    public final Map<String, class_3218> mondes = new LinkedHashMap<>();
    private final class_3324 joueurs = new class_3324();
    /**
     * Nothing here advances this counter, unlike the real server, which adds one on each tick.
     */
    public int ticks;

    public MinecraftServer() {
        for (class_3218 m : new class_3218[]{
                new class_3218("minecraft:overworld", "minecraft:plains"),
                new class_3218("minecraft:the_nether", "minecraft:nether_wastes"),
                new class_3218("minecraft:the_end", "minecraft:the_end")}) {
            mondes.put(m.method_27983().method_29177().toString(), m);
        }
    }

    public int method_3780() {
        return ticks;
    }

    public class_3324 method_3760() {
        return joueurs;
    }
}
