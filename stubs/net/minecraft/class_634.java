package net.minecraft;

/** Doublure de Minecraft (stubs/) : ClientPlayNetworkHandler, la connexion du client. */
public class class_634 {
}
