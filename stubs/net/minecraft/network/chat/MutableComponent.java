// Stand-in for Minecraft's MutableComponent: a text part with a colour and appended siblings.
package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.locale.Language;

public class MutableComponent implements Component {
    private final String text;
    private final String translationKey;
    private final List<Component> siblings = new ArrayList<>();
    private ChatFormatting color;

    MutableComponent(String text, String translationKey) {
        this.text = text;
        this.translationKey = translationKey;
    }

    /**
     * Any formatting becomes the colour here, replacing the old one, while the game sets the
     * colour only for colour codes and turns others, such as BOLD, into style flags.
     */
    public MutableComponent withStyle(ChatFormatting formatting) {
        this.color = formatting;
        return this;
    }

    public MutableComponent append(Component sibling) {
        siblings.add(sibling);
        return this;
    }

    @Override public String getContents() {
        return text != null ? text : Language.getInstance().getOrDefault(translationKey);
    }

    @Override public ChatFormatting getColor() { return color; }

    @Override public List<Component> getSiblings() { return siblings; }

    @Override public String toString() { return getString(); }
}
