package net.minecraft;

/**
 * Doublure de Minecraft (stubs/) : ResourcePackProfile, un pack proposé au jeu. Comme le jeu,
 * {@link #method_45275} ne donne pas de profil à un pack sans métadonnées lisibles.
 */
public class class_3288 {
    private final class_9224 info;
    private final class_7680 fabrique;

    private class_3288(class_9224 info, class_7680 fabrique) {
        this.info = info;
        this.fabrique = fabrique;
    }

    /**
     * Ignores type and position; Minecraft checks compatibility against type.
     */
    public static class_3288 method_45275(class_9224 info, class_7680 fabrique, class_3264 type, class_9225 position) {
        try (class_3262 pack = fabrique.method_52424(info)) {
            return pack.method_14407(class_3272.field_14202) == null ? null : new class_3288(info, fabrique);
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** Ouvre le pack par sa fabrique. */
    public class_3262 method_14458() {
        return fabrique.method_52424(info);
    }

    /** InsertionPosition. */
    public enum class_3289 { field_14280 }

    /** PackFactory. */
    public interface class_7680 {

        class_3262 method_52424(class_9224 info);

        class_3262 method_52425(class_9224 info, class_7679 metadonnees);
    }

    /** Metadata. */
    public record class_7679() {
    }
}
