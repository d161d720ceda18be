// Stand-in for YACL's Option: one config value bound to a getter and setter, edited as a pending value until applied.
package dev.isxander.yacl3.api;

import java.util.Objects;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Supplier;

import dev.isxander.yacl3.api.controller.ControllerBuilder;
import net.minecraft.network.chat.Component;

public interface Option<T> {
    static <T> Builder<T> createBuilder() { return new Builder<>(); }

    Component name();

    /** The description given to the builder, or an empty one. */
    OptionDescription description();

    /** The value shown on screen; starts as the getter's value when built. */
    T pendingValue();

    void requestSet(T value);

    /** Sets the pending value back to the binding's default. */
    void requestSetDefault();

    /** Writes the pending value through the binding's setter. */
    void applyValue();

    ControllerBuilder<T> controller();

    final class Builder<T> {
        private Component name = Component.literal("");
        private OptionDescription description = OptionDescription.of();
        private T defaultValue;
        private Supplier<T> getter;
        private Consumer<T> setter;
        private Function<Option<T>, ControllerBuilder<T>> controller;

        private Builder() {}

        public Builder<T> name(Component name) {
            this.name = name;
            return this;
        }

        public Builder<T> description(OptionDescription description) {
            this.description = description;
            return this;
        }

        public Builder<T> binding(T defaultValue, Supplier<T> getter, Consumer<T> setter) {
            this.defaultValue = defaultValue;
            this.getter = getter;
            this.setter = setter;
            return this;
        }

        public Builder<T> controller(Function<Option<T>, ControllerBuilder<T>> controller) {
            this.controller = controller;
            return this;
        }

        /**
         * This stub builds an option with no name. YACL's builder also requires a name.
         */
        public Option<T> build() {
            Objects.requireNonNull(getter, "Option needs a binding");
            Objects.requireNonNull(controller, "Option needs a controller");
            return new OptionImpl<>(name, description, defaultValue, getter, setter, controller);
        }
    }
}

final class OptionImpl<T> implements Option<T> {
    private final Component name;
    private final OptionDescription description;
    private final T defaultValue;
    private final Consumer<T> setter;
    private final ControllerBuilder<T> controller;
    private T pending;

    OptionImpl(Component name, OptionDescription description, T defaultValue, Supplier<T> getter,
               Consumer<T> setter, Function<Option<T>, ControllerBuilder<T>> controller) {
        this.name = name;
        this.description = description;
        this.defaultValue = defaultValue;
        this.setter = setter;
        this.pending = getter.get();
        this.controller = controller.apply(this);
    }

    @Override public Component name() { return name; }
    @Override public OptionDescription description() { return description; }
    @Override public T pendingValue() { return pending; }
    @Override public void requestSet(T value) { pending = value; }
    @Override public void requestSetDefault() { pending = defaultValue; }
    /**
     * This stub writes the pending value on every call and returns nothing. YACL's applyValue
     * writes only when the value has changed, and returns whether it did.
     */
    @Override public void applyValue() { setter.accept(pending); }
    @Override public ControllerBuilder<T> controller() { return controller; }
}
