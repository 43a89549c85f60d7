package net.fabricmc.fabric.api.command.v2;

import com.mojang.brigadier.CommandDispatcher;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_7157;

/** Doublure de Fabric API (stubs/) : l'enregistrement des commandes du serveur. */
public interface CommandRegistrationCallback {
    Event<CommandRegistrationCallback> EVENT =
            new Event<>(l -> (d, acces, env) -> l.forEach(e -> e.register(d, acces, env)));

    void register(CommandDispatcher<class_2168> dispatcher, class_7157 acces, class_2170.class_5364 environnement);
}
