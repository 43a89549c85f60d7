package net.minecraft;

/** Doublure de Minecraft (stubs/) : AbstractSoundInstance, les réglages d'un son. */
public abstract class class_1102 implements class_1113 {
    protected final class_2960 field_5448;
    protected float field_5442 = 1F;
    protected float field_5441 = 1F;
    protected double field_5439, field_5450, field_5449;
    protected boolean field_5446;
    protected int field_5451;
    protected class_1113.class_1114 field_5440;
    protected boolean field_18936;

    /**
     * The category and random are ignored here, whereas the game's constructor stores them.
     */
    protected class_1102(class_2960 id, class_3419 categorie, class_5819 hasard) {
        this.field_5448 = id;
    }

    @Override
    public class_2960 method_4775() {
        return field_5448;
    }

    @Override
    public float method_4781() {
        return field_5442;
    }
}
