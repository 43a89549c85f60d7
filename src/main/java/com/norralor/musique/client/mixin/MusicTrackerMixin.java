package com.norralor.musique.client.mixin;

import com.norralor.musique.client.LecteurMusique;

import net.minecraft.class_1113;
import net.minecraft.class_1142;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Bloque les musiques du jeu tant qu'une ambiance coupe la musique vanilla.
 */
@Mixin(class_1142.class)
public abstract class MusicTrackerMixin {

    @Shadow private class_1113 field_5574;

    @Shadow public abstract void method_4859();

    /**
     * Runs at the start of tick. Cancelling skips the rest of tick, so no game track can start
     * while bloqueMusiqueVanilla() is true.
     */
    @Inject(method = "tick", at = @At("HEAD"), cancellable = true)
    private void dynastyMusique$bloquer(CallbackInfo ci) {
        if (LecteurMusique.get().bloqueMusiqueVanilla()) {
            // method_4859 is only called when field_5574 is set. The cancel below happens either
            // way.
            if (field_5574 != null) {
                method_4859(); // stoppe la musique du jeu déjà lancée
            }
            ci.cancel();
        }
    }
}
