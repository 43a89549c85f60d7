package net.minecraft;

import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;

/** Doublure de Minecraft (stubs/) : InputSupplier, qui ouvre un flux à la demande. */
@FunctionalInterface
public interface class_7367<T> {

    T get() throws IOException;

    static class_7367<InputStream> create(Path fichier) {
        return () -> Files.newInputStream(fichier);
    }
}
