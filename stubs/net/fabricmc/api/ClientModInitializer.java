package net.fabricmc.api;

/** Doublure de Fabric Loader (stubs/) : le point d'entrée « client » d'un mod. */
public interface ClientModInitializer {

    void onInitializeClient();
}
