package net.minecraft;

/** Doublure de Minecraft (stubs/) : RegistryKeys, ici le seul registre des biomes. */
public final class class_7924 {
    public static final class_5321<class_2378<class_1959>> field_41236 =
            new class_5321<>(class_2960.method_60655("minecraft", "worldgen/biome"));

    private class_7924() {}
}
