// Stand-in for YACL's EnumControllerBuilder: cycles through an enum's constants, shown by a formatter or by name.
package dev.isxander.yacl3.api.controller;

import dev.isxander.yacl3.api.Option;
import net.minecraft.network.chat.Component;

public interface EnumControllerBuilder<E extends Enum<E>> extends ControllerBuilder<E> {
    static <E extends Enum<E>> EnumControllerBuilder<E> create(Option<E> option) { return new EnumControllerImpl<>(); }

    EnumControllerBuilder<E> enumClass(Class<E> enumClass);

    EnumControllerBuilder<E> formatValue(ValueFormatter<E> formatter);
}

final class EnumControllerImpl<E extends Enum<E>> implements EnumControllerBuilder<E> {
    private Class<E> enumClass;
    private ValueFormatter<E> formatter;

    @Override
    public EnumControllerBuilder<E> enumClass(Class<E> enumClass) {
        this.enumClass = enumClass;
        return this;
    }

    @Override
    public EnumControllerBuilder<E> formatValue(ValueFormatter<E> formatter) {
        this.formatter = formatter;
        return this;
    }

    /** The next constant in declaration order, wrapping; the previous one when going backward. */
    @Override
    public E next(E current, boolean forward) {
        E[] constants = (enumClass != null ? enumClass : current.getDeclaringClass()).getEnumConstants();
        int n = constants.length;
        return constants[Math.floorMod(current.ordinal() + (forward ? 1 : -1), n)];
    }

    @Override
    public Component format(E value) { return formatter != null ? formatter.format(value) : Component.literal(value.name()); }
}
