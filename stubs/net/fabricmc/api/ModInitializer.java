package net.fabricmc.api;

/** Doublure de Fabric Loader (stubs/) : le point d'entrée « main » d'un mod. */
public interface ModInitializer {

    void onInitialize();
}
