package lanceur;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.List;

import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;

/**
 * Exemple (stubs/) : fait ce que Fabric Loader fait au lancement du jeu. Il lit
 * {@code fabric.mod.json}, prépare Mixin avec les configurations du mod (côté client), puis
 * charge le jeu et le mod par un chargeur qui passe chaque classe dans le transformeur de Mixin,
 * et y démarre l'hôte ({@code hote.Hote}). Les lignes tapées vont à l'hôte.
 */
public final class Lanceur {
    /** Les classes du jeu, de Fabric, de Brigadier, du mod et de l'hôte : chargées et tissées ici. */
    private static final List<String> DU_JEU =
            List.of("net.minecraft.", "net.fabricmc.", "com.mojang.brigadier.", "com.norralor.", "hote.");
    private static boolean mixinPret;

    private Lanceur() {}

    /** Ce que l'hôte offre à qui le pilote : une ligne tapée, et ce qui s'écrit en retour. */
    public interface Console {
        String taper(String ligne);

        boolean enMarche();
    }

    public static synchronized Console demarrer(Path dossierJeu) throws Exception {
        JsonObject mod;
        try (Reader r = new InputStreamReader(Lanceur.class.getResourceAsStream("/fabric.mod.json"), StandardCharsets.UTF_8)) {
            mod = JsonParser.parseReader(r).getAsJsonObject();
        }
        if (!mixinPret) {
            MixinBootstrap.init();
            mod.getAsJsonArray("mixins").forEach(m -> Mixins.addConfiguration(m.getAsString()));
            // The side is always CLIENT here, while Fabric Loader sets it from the environment it
            // was launched in.
            MixinEnvironment.getDefaultEnvironment().setSide(MixinEnvironment.Side.CLIENT);
            Method phase = MixinEnvironment.class.getDeclaredMethod("gotoPhase", MixinEnvironment.Phase.class);
            phase.setAccessible(true);
            phase.invoke(null, MixinEnvironment.Phase.INIT);
            phase.invoke(null, MixinEnvironment.Phase.DEFAULT);
            mixinPret = true;
        }
        ServiceMixin.chargeurJeu = new ChargeurJeu();
        return (Console) Class.forName("hote.Hote", true, ServiceMixin.chargeurJeu)
                .getConstructor(Path.class, JsonObject.class).newInstance(dossierJeu, mod);
    }

    /** Le chargeur des classes du jeu, tel que le dernier {@link #demarrer} l'a créé. */
    public static ClassLoader chargeurJeu() {
        return ServiceMixin.chargeurJeu;
    }

    public static void main(String[] args) throws Exception {
        Console console = demarrer(Path.of(""));
        System.out.println(console.taper("aide"));
        BufferedReader entree = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String ligne; console.enMarche() && (ligne = entree.readLine()) != null; ) {
            String sortie = console.taper(ligne);
            if (!sortie.isEmpty()) System.out.println(sortie);
        }
    }

    private static final class ChargeurJeu extends ClassLoader {

        ChargeurJeu() {
            super(Lanceur.class.getClassLoader());
        }

        @Override
        protected Class<?> loadClass(String nom, boolean resoudre) throws ClassNotFoundException {
            if (DU_JEU.stream().noneMatch(nom::startsWith)) return super.loadClass(nom, resoudre);
            synchronized (getClassLoadingLock(nom)) {
                Class<?> c = findLoadedClass(nom);
                if (c == null) {
                    try {
                        byte[] b = ServiceMixin.transformeur.transformClassBytes(nom, nom, ServiceMixin.octets(nom));
                        c = defineClass(nom, b, 0, b.length);
                    } catch (IOException e) {
                        throw new ClassNotFoundException(nom, e);
                    }
                }
                if (resoudre) resolveClass(c);
                return c;
            }
        }
    }
}
