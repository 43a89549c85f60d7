package net.fabricmc.loader.api;

import java.nio.file.Path;

/** Doublure de Fabric Loader (stubs/) : le dossier de configuration, {@code <dossier du jeu>/config}. */
public final class FabricLoader {
    private static final FabricLoader INSTANCE = new FabricLoader();
    /** Le dossier du jeu : le dossier courant, sauf si l'exemple ou un test en donne un autre. */
    private Path dossierJeu = Path.of("");

    public static FabricLoader getInstance() {
        return INSTANCE;
    }

    public Path getConfigDir() {
        return dossierJeu.resolve("config");
    }

    public void definirDossierJeu(Path dossier) {
        dossierJeu = dossier;
    }
}
