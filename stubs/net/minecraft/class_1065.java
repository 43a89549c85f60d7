package net.minecraft;

/** Doublure de Minecraft (stubs/) : DefaultClientResourcePackProvider, les packs intégrés du client. */
public class class_1065 extends class_7678 {
}
