package net.minecraft;

import java.io.InputStream;
import java.util.Set;
import java.util.function.BiConsumer;

/** Doublure de Minecraft (stubs/) : ResourcePack, un pack de ressources ouvert. */
public interface class_3262 extends AutoCloseable {

    class_7367<InputStream> method_14410(String... segments);

    class_7367<InputStream> method_14405(class_3264 type, class_2960 id);

    void method_14408(class_3264 type, String namespace, String prefixe, class_7664 consommateur);

    Set<String> method_14406(class_3264 type);

    <T> T method_14407(class_3270<T> lecteur);

    class_9224 method_56926();

    String method_14409();

    @Override
    void close();

    /** ResultConsumer : reçoit chaque ressource trouvée. */
    interface class_7664 extends BiConsumer<class_2960, class_7367<InputStream>> {
    }
}
