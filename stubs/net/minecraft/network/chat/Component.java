// Stand-in for Minecraft's Component: chat text built from literal and translated parts.
package net.minecraft.network.chat;

import java.util.List;

import net.minecraft.ChatFormatting;

public interface Component {
    static MutableComponent literal(String text) { return new MutableComponent(text, null); }

    /** Resolved through the language file of the loaded mods when read. */
    static MutableComponent translatable(String key) { return new MutableComponent(null, key); }

    /** This part's own text, without its siblings. */
    String getContents();

    /** Colour of this part, or null for the default. */
    ChatFormatting getColor();

    List<Component> getSiblings();

    /** The whole text: this part followed by its siblings. */
    default String getString() {
        StringBuilder sb = new StringBuilder(getContents());
        for (Component sibling : getSiblings()) sb.append(sibling.getString());
        return sb.toString();
    }
}
