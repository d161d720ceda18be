// Stand-in for YACL's IntegerSliderControllerBuilder: an integer stepped within a range, shown as the number.
package dev.isxander.yacl3.api.controller;

import dev.isxander.yacl3.api.Option;
import net.minecraft.network.chat.Component;

public interface IntegerSliderControllerBuilder extends ControllerBuilder<Integer> {
    static IntegerSliderControllerBuilder create(Option<Integer> option) { return new IntegerSliderImpl(); }

    IntegerSliderControllerBuilder range(Integer min, Integer max);

    IntegerSliderControllerBuilder step(Integer step);
}

final class IntegerSliderImpl implements IntegerSliderControllerBuilder {
    private int min = Integer.MIN_VALUE, max = Integer.MAX_VALUE, step = 1;

    @Override
    public IntegerSliderControllerBuilder range(Integer min, Integer max) {
        this.min = min;
        this.max = max;
        return this;
    }

    @Override
    public IntegerSliderControllerBuilder step(Integer step) {
        this.step = step;
        return this;
    }

    /** One step up (forward) or down, clamped to the range. */
    @Override
    public Integer next(Integer current, boolean forward) {
        // Here each click moves the value one step and clamps it to the range. YACL's slider sets
        // the value by dragging.
        long v = (long) current + (forward ? step : -step);
        return (int) Math.max(min, Math.min(max, v));
    }

    @Override
    public Component format(Integer value) { return Component.literal(String.valueOf(value)); }
}
