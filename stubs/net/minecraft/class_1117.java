package net.minecraft;

/** Doublure de Minecraft (stubs/) : TickableSoundInstance, un son avancé à chaque tick, qui dit s'il a fini. */
public interface class_1117 extends class_1113 {

    boolean method_4793();

    void method_16896();
}
