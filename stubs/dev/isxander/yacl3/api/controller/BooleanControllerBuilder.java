// Stand-in for YACL's BooleanControllerBuilder: a toggle shown as a green "True" or red "False".
package dev.isxander.yacl3.api.controller;

import dev.isxander.yacl3.api.Option;
import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;

public interface BooleanControllerBuilder extends ControllerBuilder<Boolean> {
    static BooleanControllerBuilder create(Option<Boolean> option) { return new BooleanControllerBuilder() {}; }

    @Override default Boolean next(Boolean current, boolean forward) { return !current; }

    @Override
    default Component format(Boolean value) {
        return value ? Component.literal("True").withStyle(ChatFormatting.GREEN)
            : Component.literal("False").withStyle(ChatFormatting.RED);
    }
}
