// Stand-in for YACL's OptionDescription: the lines of text describing an option or group.
package dev.isxander.yacl3.api;

import java.util.List;

import net.minecraft.network.chat.Component;

public interface OptionDescription {
    static OptionDescription of(Component... text) {
        List<Component> lines = List.of(text);
        return () -> lines;
    }

    List<Component> text();
}
