package net.minecraft;

import java.util.function.BiConsumer;
import java.util.function.Function;

/** Doublure de Minecraft (stubs/) : CustomPayload, un paquet de mod, son identifiant et son codec. */
public interface class_8710 {

    class_9154<? extends class_8710> method_56479();

    static <B extends class_2540, T extends class_8710> class_9139<B, T> method_56484(
            BiConsumer<T, B> encodeur, Function<B, T> decodeur) {
        return new class_9139<>() {
            @Override
            public T decode(B tampon) {
                return decodeur.apply(tampon);
            }

            @Override
            public void encode(B tampon, T valeur) {
                encodeur.accept(valeur, tampon);
            }
        };
    }

    /** Id : le canal du paquet. */
    record class_9154<T extends class_8710>(class_2960 id) {
    }
}
