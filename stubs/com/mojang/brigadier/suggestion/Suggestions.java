package com.mojang.brigadier.suggestion;

import java.util.List;

/** Doublure de Brigadier (stubs/) : les complétions proposées. */
public record Suggestions(List<String> getList) {
}
