package com.norralor.musique.client;

import net.minecraft.class_1102;
import net.minecraft.class_1113;
import net.minecraft.class_1117;
import net.minecraft.class_2960;
import net.minecraft.class_3419;

/**
 * Un fichier audio joué via le moteur sonore vanilla, sans atténuation et
 * relatif à l'auditeur, avec un volume propre qui gère les fondus d'entrée
 * et de sortie.
 */
public class PisteSon extends class_1102 implements class_1117 {
    /** Volume visé, hors fondus. */
    private float cible;
    private final int fonduEntree;

    /** Niveau appliqué : 0 = silence ... 1 = plein {@link #cible}. */
    private float niveau;
    /** Durée du fondu sortant, en ticks ; {@code -1} = pas de fondu. */
    private int fonduSortie = -1;
    private boolean fini;

    public PisteSon(class_2960 son, float volume, int fonduEntreeTicks) {
        super(son, class_3419.field_15253, class_1113.method_43221());
        this.cible = volume;
        // A negative fade length counts as no fade.
        this.fonduEntree = Math.max(0, fonduEntreeTicks);
        // Sans fondu d'entrée, la piste démarre à plein volume.
        this.niveau = this.fonduEntree == 0 ? 1F : 0F;
        this.field_5442 = cible * niveau;
        this.field_5441 = 1F;
        this.field_5446 = false;      // une seule lecture
        this.field_5451 = 0;          // pas de pause entre boucles moteur
        this.field_18936 = true;      // relatif à l'auditeur
        this.field_5440 = class_1113.class_1114.field_5478;
        this.field_5439 = 0;
        this.field_5450 = 0;
        this.field_5449 = 0;
    }

    @Override
    public void method_16896() {
        // Once finished, the volume is frozen at its last value.
        if (fini) return;

        if (fonduSortie >= 0) {
            // Fondu sortant : le niveau baisse de 1/N par tic.
            niveau -= fonduSortie == 0 ? 1F : (1F / fonduSortie);
            if (niveau <= 0F) {
                niveau = 0F;
                fini = true;
            }
        } else if (niveau < 1F) {
            // Example: with 40 ticks the level rises by 0.025 per tick. max(1, …) avoids division
            // by zero.
            niveau = Math.min(1F, niveau + 1F / Math.max(1, fonduEntree));
        }

        // The target is applied every tick, so changerVolume takes effect on the next tick without
        // restarting a fade.
        this.field_5442 = cible * niveau;
    }

    /** Arrête la piste net si {@code ticks <= 0}, sinon en fondu sur {@code ticks} tics. */
    public void arreterEnFondu(int ticks) {
        // Later calls are ignored once a fade has begun or the track is finished, so an ongoing
        // fade cannot be shortened.
        if (fini || fonduSortie >= 0) return;
        if (ticks <= 0) {
            fini = true;
            this.field_5442 = 0F;
        } else {
            fonduSortie = ticks;
        }
    }

    /** Réglage en cours de lecture : ne repart pas de zéro, ne casse pas la courbe. */
    public void changerVolume(float volume) {
        this.cible = volume;
    }

    /** Vrai dès qu'un fondu sortant a commencé. */
    public boolean enFonduSortie() {
        return fonduSortie >= 0;
    }

    @Override
    public boolean method_4793() {
        return fini;
    }

    @Override
    public boolean method_4785() {
        return true;
    }
}
