// Stand-in for YACL's ControllerBuilder: how an option's value steps on a click and how it is shown.
package dev.isxander.yacl3.api.controller;

import net.minecraft.network.chat.Component;

public interface ControllerBuilder<T> {
    /** The value after a left click (forward) or a right click (backward). */
    T next(T current, boolean forward);

    Component format(T value);
}
