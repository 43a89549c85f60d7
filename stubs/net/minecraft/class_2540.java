package net.minecraft;

import io.netty.buffer.ByteBuf;

import java.nio.charset.StandardCharsets;

/** Doublure de Minecraft (stubs/) : PacketByteBuf, l'écriture et la lecture d'un paquet sur un ByteBuf de netty. */
public class class_2540 {
    private final ByteBuf octets;

    public class_2540(ByteBuf octets) {
        this.octets = octets;
    }

    /** VarInt : 7 bits par octet, le bit de poids fort annonce la suite. */
    public int method_10816() {
        int valeur = 0;
        for (int i = 0; i < 5; i++) {
            byte b = octets.readByte();
            valeur |= (b & 0x7F) << (7 * i);
            if ((b & 0x80) == 0) return valeur;
        }
        throw new IllegalArgumentException("VarInt trop long");
    }

    public class_2540 method_10804(int valeur) {
        while ((valeur & ~0x7F) != 0) {
            octets.writeByte((valeur & 0x7F) | 0x80);
            valeur >>>= 7;
        }
        octets.writeByte(valeur);
        return this;
    }

    /**
     * No length limit is checked, whereas the game rejects strings longer than its default maximum
     * of 32767 characters.
     */
    public String method_19772() {
        byte[] b = new byte[method_10816()];
        octets.readBytes(b);
        return new String(b, StandardCharsets.UTF_8);
    }

    public class_2540 method_10814(String texte) {
        byte[] b = texte.getBytes(StandardCharsets.UTF_8);
        method_10804(b.length);
        octets.writeBytes(b);
        return this;
    }

    public float readFloat() {
        return octets.readFloat();
    }

    public boolean readBoolean() {
        return octets.readBoolean();
    }

    public class_2540 method_52941(float valeur) {
        octets.writeFloat(valeur);
        return this;
    }

    public class_2540 method_52964(boolean valeur) {
        octets.writeBoolean(valeur);
        return this;
    }
}
