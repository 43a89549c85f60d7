package com.norralor.musique;

import java.lang.reflect.Method;
import java.util.function.Predicate;

import net.minecraft.class_2168;
import net.minecraft.class_2172;

/**
 * Autorisations de la commande, déléguées à fabric-permissions-api (LuckPerms) quand
 * il est présent, sinon au niveau d'OP.
 *
 * <p>Pas d'import direct de la classe de l'API : elle n'existe pas toujours, et
 * l'import planterait au chargement du mod. On passe par {@link Class#forName} pour
 * se protéger de ce cas précis.</p>
 */
public final class Permissions {

    /** {@code Permissions.check(source, noeud, niveau)} si l'API de permissions est là. */
    private static final Method CHECK;

    static {
        Method m = null;
        try {
            // Looked up by name so the mod still loads when the permissions API jar is absent.
            Class<?> c = Class.forName("me.lucko.fabric.api.permissions.v0.Permissions");
            // The signature must match exactly, or getMethod throws and the OP-level fallback is
            // used.
            m = c.getMethod("check", class_2172.class, String.class, int.class);
        } catch (Throwable ignore) {
            // API de permissions absente : c'est un cas normal, pas une erreur.
        }
        // CHECK is null whenever the class or the method was not found.
        CHECK = m;
    }

    private Permissions() {}

    /**
     * Vrai si la source a l'autorisation demandée, avec repli sur {@code niveauParDefaut}.
     */
    public static boolean verifier(class_2168 source, String noeud, int niveauParDefaut) {
        if (CHECK != null) {
            try {
                // Static method, hence the null receiver. The boxed Boolean result is unboxed
                // here.
                return (boolean) CHECK.invoke(null, source, noeud, niveauParDefaut);
            } catch (Throwable ignore) {
                // Repli sur le niveau d'OP ci-dessous.
            }
        }
        // Also reached when the API is present but the call throws.
        return source.method_9259(niveauParDefaut);
    }

    /** Prédicat prêt à l'emploi pour {@code .requires(...)} dans les commandes. */
    public static Predicate<class_2168> requiert(String noeud, int niveauParDefaut) {
        return s -> verifier(s, noeud, niveauParDefaut);
    }

    /** Vrai si l'API de permissions a été trouvée. */
    public static boolean luckPermsDetecte() {
        return CHECK != null;
    }
}
