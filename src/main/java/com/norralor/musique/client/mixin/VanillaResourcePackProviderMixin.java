package com.norralor.musique.client.mixin;

import com.norralor.musique.client.DossierMusiquePack;

import java.util.function.Consumer;

import net.minecraft.class_1065;
import net.minecraft.class_3288;
import net.minecraft.class_7678;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Ajoute le pack de musiques à la liste des packs de ressources fournis par le jeu côté client.
 */
@Mixin(class_7678.class)
public class VanillaResourcePackProviderMixin {

    /**
     * Injected at RETURN, after register has passed its own packs to the consumer, so the music
     * pack is registered after them.
     */
    @Inject(method = "register", at = @At("RETURN"))
    private void dynastyMusique$ajouterPack(Consumer<class_3288> consumer, CallbackInfo ci) {
        // The injection applies to every class_7678 instance. Only a class_1065 instance adds the
        // pack.
        if ((Object) this instanceof class_1065) {
            DossierMusiquePack.enregistrer(consumer);
        }
    }
}
