package net.minecraft;

import java.util.function.Consumer;

/** Doublure de Minecraft (stubs/) : ResourcePackProvider, qui propose ses packs. */
public interface class_3285 {

    void method_14453(Consumer<class_3288> consommateur);
}
