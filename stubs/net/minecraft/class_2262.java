package net.minecraft;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

/** Doublure de Minecraft (stubs/) : BlockPosArgumentType, trois coordonnées entières « x y z ». */
public final class class_2262 implements ArgumentType<class_2338> {

    public static class_2262 method_9698() {
        return new class_2262();
    }

    @Override
    public class_2338 parse(StringReader r) throws CommandSyntaxException {
        // Only plain integers are read; the game also accepts relative ~ and local ^ coordinates.
        int x = r.readInt();
        r.skipWhitespace();
        int y = r.readInt();
        r.skipWhitespace();
        return new class_2338(x, y, r.readInt());
    }

    public static class_2338 method_48299(CommandContext<class_2168> ctx, String nom) {
        return ctx.getArgument(nom, class_2338.class);
    }
}
