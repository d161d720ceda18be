// Stand-in for YACL's ValueFormatter: turns an option value into the text shown for it.
package dev.isxander.yacl3.api.controller;

import net.minecraft.network.chat.Component;

@FunctionalInterface
public interface ValueFormatter<T> {
    Component format(T value);
}
