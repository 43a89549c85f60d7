package lanceur;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.tree.ClassNode;
import org.spongepowered.asm.launch.platform.container.ContainerHandleVirtual;
import org.spongepowered.asm.launch.platform.container.IContainerHandle;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;
import org.spongepowered.asm.mixin.transformer.IMixinTransformerFactory;
import org.spongepowered.asm.service.IClassBytecodeProvider;
import org.spongepowered.asm.service.IClassProvider;
import org.spongepowered.asm.service.IClassTracker;
import org.spongepowered.asm.service.IGlobalPropertyService;
import org.spongepowered.asm.service.IMixinAuditTrail;
import org.spongepowered.asm.service.IMixinInternal;
import org.spongepowered.asm.service.IPropertyKey;
import org.spongepowered.asm.service.ITransformerProvider;
import org.spongepowered.asm.service.MixinServiceAbstract;

/**
 * Exemple (stubs/) : le service que Mixin demande à son hôte, à la place de celui de Fabric
 * Loader. Il lit le bytecode des classes, les charge par le chargeur du jeu et garde le
 * transformeur que Mixin lui confie.
 */
public class ServiceMixin extends MixinServiceAbstract implements IClassProvider, IClassBytecodeProvider {
    static IMixinTransformer transformeur;
    static ClassLoader chargeurJeu;

    @Override
    public void offer(IMixinInternal interne) {
        super.offer(interne);
        if (interne instanceof IMixinTransformerFactory f) transformeur = f.createTransformer();
    }

    @Override
    public String getName() {
        return "Dynasty Musique (exemple)";
    }

    @Override
    public boolean isValid() {
        return true;
    }

    @Override
    public IClassProvider getClassProvider() {
        return this;
    }

    @Override
    public IClassBytecodeProvider getBytecodeProvider() {
        return this;
    }

    @Override
    public ITransformerProvider getTransformerProvider() {
        return null;
    }

    @Override
    public IClassTracker getClassTracker() {
        return null;
    }

    @Override
    public IMixinAuditTrail getAuditTrail() {
        return null;
    }

    @Override
    public Collection<String> getPlatformAgents() {
        return List.of();
    }

    @Override
    public IContainerHandle getPrimaryContainer() {
        return new ContainerHandleVirtual(getName());
    }

    @Override
    public InputStream getResourceAsStream(String nom) {
        return ServiceMixin.class.getClassLoader().getResourceAsStream(nom);
    }

    @Override
    public URL[] getClassPath() {
        return new URL[0];
    }

    @Override
    public Class<?> findClass(String nom) throws ClassNotFoundException {
        return findClass(nom, true);
    }

    @Override
    public Class<?> findClass(String nom, boolean initialiser) throws ClassNotFoundException {
        return Class.forName(nom, initialiser, chargeurJeu);
    }

    @Override
    public Class<?> findAgentClass(String nom, boolean initialiser) throws ClassNotFoundException {
        return Class.forName(nom, initialiser, ServiceMixin.class.getClassLoader());
    }

    @Override
    public ClassNode getClassNode(String nom) throws ClassNotFoundException, IOException {
        return getClassNode(nom, true, 0);
    }

    @Override
    public ClassNode getClassNode(String nom, boolean transformer) throws ClassNotFoundException, IOException {
        return getClassNode(nom, transformer, 0);
    }

    /**
     * The flag is ignored and the bytes are always read untransformed, while Fabric Loader's
     * service runs its other transformers when it is true.
     */
    @Override
    public ClassNode getClassNode(String nom, boolean transformer, int options) throws ClassNotFoundException, IOException {
        ClassNode noeud = new ClassNode();
        new ClassReader(octets(nom)).accept(noeud, options);
        return noeud;
    }

    static byte[] octets(String nom) throws ClassNotFoundException, IOException {
        try (InputStream in = ServiceMixin.class.getClassLoader().getResourceAsStream(nom.replace('.', '/') + ".class")) {
            if (in == null) throw new ClassNotFoundException(nom);
            return in.readAllBytes();
        }
    }

    /** Les propriétés globales que Mixin partage entre ses parties. */
    public static class Proprietes implements IGlobalPropertyService {
        private final Map<String, Object> valeurs = new HashMap<>();

        private record Cle(String nom) implements IPropertyKey {
        }

        @Override
        public IPropertyKey resolveKey(String nom) {
            return new Cle(nom);
        }

        @Override
        @SuppressWarnings("unchecked")
        public <T> T getProperty(IPropertyKey cle) {
            return (T) valeurs.get(((Cle) cle).nom());
        }

        @Override
        public void setProperty(IPropertyKey cle, Object valeur) {
            valeurs.put(((Cle) cle).nom(), valeur);
        }

        @Override
        @SuppressWarnings("unchecked")
        public <T> T getProperty(IPropertyKey cle, T defaut) {
            return (T) valeurs.getOrDefault(((Cle) cle).nom(), defaut);
        }

        @Override
        public String getPropertyString(IPropertyKey cle, String defaut) {
            Object v = valeurs.get(((Cle) cle).nom());
            return v == null ? defaut : v.toString();
        }
    }
}
