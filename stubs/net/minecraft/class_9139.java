package net.minecraft;

/** Doublure de Minecraft (stubs/) : PacketCodec, qui écrit et relit une valeur dans un tampon. */
public interface class_9139<B, V> {

    V decode(B tampon);

    void encode(B tampon, V valeur);
}
