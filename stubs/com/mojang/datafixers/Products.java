// Stand-in for DataFixerUpper's Products: grouped record fields that apply() turns into a whole-record builder.
package com.mojang.datafixers;

import com.google.gson.JsonObject;
import com.mojang.datafixers.kinds.App;
import com.mojang.datafixers.util.Function10;
import com.mojang.datafixers.util.Function13;
import com.mojang.datafixers.util.Function3;
import com.mojang.datafixers.util.Function4;
import com.mojang.datafixers.util.Function5;
import com.mojang.datafixers.util.Function6;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import com.mojang.serialization.codecs.RecordCodecBuilder.Mu;
import java.util.List;
import java.util.function.Function;

public final class Products {
    private Products() {
    }

    /**
     * Unlike DataFixerUpper's P3, this has no and() to add a field, so a group comes only from
     * this constructor.
     */
    public static final class P3<O, T1, T2, T3> {
        private final List<App<Mu<O>, ?>> fields;

        public P3(App<Mu<O>, T1> t1, App<Mu<O>, T2> t2, App<Mu<O>, T3> t3) {
            fields = List.of(t1, t2, t3);
        }

        @SuppressWarnings("unchecked")
        public RecordCodecBuilder<O, O> apply(RecordCodecBuilder.Instance<O> instance, Function3<T1, T2, T3, O> function) {
            return build(fields, a -> function.apply((T1) a[0], (T2) a[1], (T3) a[2]));
        }
    }

    public static final class P4<O, T1, T2, T3, T4> {
        private final List<App<Mu<O>, ?>> fields;

        public P4(App<Mu<O>, T1> t1, App<Mu<O>, T2> t2, App<Mu<O>, T3> t3, App<Mu<O>, T4> t4) {
            fields = List.of(t1, t2, t3, t4);
        }

        @SuppressWarnings("unchecked")
        public RecordCodecBuilder<O, O> apply(RecordCodecBuilder.Instance<O> instance, Function4<T1, T2, T3, T4, O> function) {
            return build(fields, a -> function.apply((T1) a[0], (T2) a[1], (T3) a[2], (T4) a[3]));
        }
    }

    public static final class P5<O, T1, T2, T3, T4, T5> {
        private final List<App<Mu<O>, ?>> fields;

        public P5(App<Mu<O>, T1> t1, App<Mu<O>, T2> t2, App<Mu<O>, T3> t3, App<Mu<O>, T4> t4, App<Mu<O>, T5> t5) {
            fields = List.of(t1, t2, t3, t4, t5);
        }

        @SuppressWarnings("unchecked")
        public RecordCodecBuilder<O, O> apply(RecordCodecBuilder.Instance<O> instance, Function5<T1, T2, T3, T4, T5, O> function) {
            return build(fields, a -> function.apply((T1) a[0], (T2) a[1], (T3) a[2], (T4) a[3], (T5) a[4]));
        }
    }

    public static final class P6<O, T1, T2, T3, T4, T5, T6> {
        private final List<App<Mu<O>, ?>> fields;

        public P6(App<Mu<O>, T1> t1, App<Mu<O>, T2> t2, App<Mu<O>, T3> t3, App<Mu<O>, T4> t4, App<Mu<O>, T5> t5, App<Mu<O>, T6> t6) {
            fields = List.of(t1, t2, t3, t4, t5, t6);
        }

        @SuppressWarnings("unchecked")
        public RecordCodecBuilder<O, O> apply(RecordCodecBuilder.Instance<O> instance, Function6<T1, T2, T3, T4, T5, T6, O> function) {
            return build(fields, a -> function.apply((T1) a[0], (T2) a[1], (T3) a[2], (T4) a[3], (T5) a[4], (T6) a[5]));
        }
    }

    public static final class P10<O, T1, T2, T3, T4, T5, T6, T7, T8, T9, T10> {
        private final List<App<Mu<O>, ?>> fields;

        public P10(App<Mu<O>, T1> t1, App<Mu<O>, T2> t2, App<Mu<O>, T3> t3, App<Mu<O>, T4> t4, App<Mu<O>, T5> t5, App<Mu<O>, T6> t6,
                App<Mu<O>, T7> t7, App<Mu<O>, T8> t8, App<Mu<O>, T9> t9, App<Mu<O>, T10> t10) {
            fields = List.of(t1, t2, t3, t4, t5, t6, t7, t8, t9, t10);
        }

        @SuppressWarnings("unchecked")
        public RecordCodecBuilder<O, O> apply(RecordCodecBuilder.Instance<O> instance,
                Function10<T1, T2, T3, T4, T5, T6, T7, T8, T9, T10, O> function) {
            return build(fields, a -> function.apply((T1) a[0], (T2) a[1], (T3) a[2], (T4) a[3], (T5) a[4], (T6) a[5],
                    (T7) a[6], (T8) a[7], (T9) a[8], (T10) a[9]));
        }
    }

    public static final class P13<O, T1, T2, T3, T4, T5, T6, T7, T8, T9, T10, T11, T12, T13> {
        private final List<App<Mu<O>, ?>> fields;

        public P13(App<Mu<O>, T1> t1, App<Mu<O>, T2> t2, App<Mu<O>, T3> t3, App<Mu<O>, T4> t4, App<Mu<O>, T5> t5, App<Mu<O>, T6> t6,
                App<Mu<O>, T7> t7, App<Mu<O>, T8> t8, App<Mu<O>, T9> t9, App<Mu<O>, T10> t10, App<Mu<O>, T11> t11, App<Mu<O>, T12> t12, App<Mu<O>, T13> t13) {
            fields = List.of(t1, t2, t3, t4, t5, t6, t7, t8, t9, t10, t11, t12, t13);
        }

        @SuppressWarnings("unchecked")
        public RecordCodecBuilder<O, O> apply(RecordCodecBuilder.Instance<O> instance,
                Function13<T1, T2, T3, T4, T5, T6, T7, T8, T9, T10, T11, T12, T13, O> function) {
            return build(fields, a -> function.apply((T1) a[0], (T2) a[1], (T3) a[2], (T4) a[3], (T5) a[4], (T6) a[5],
                    (T7) a[6], (T8) a[7], (T9) a[8], (T10) a[9], (T11) a[10], (T12) a[11], (T13) a[12]));
        }
    }

    /** Decodes every field in order into an Object[] for the constructor; encodes every field through its getter. */
    @SuppressWarnings("unchecked")
    private static <O> RecordCodecBuilder<O, O> build(List<App<Mu<O>, ?>> apps, Function<Object[], O> constructor) {
        List<RecordCodecBuilder<O, ?>> fields = apps.stream().<RecordCodecBuilder<O, ?>>map(a -> (RecordCodecBuilder<O, ?>) a).toList();
        return new MapCodec<O>() {
            public O decode(JsonObject object) { return constructor.apply(fields.stream().map(f -> f.codec().decode(object)).toArray()); }

            public void encode(O value, JsonObject into) { fields.forEach(f -> write(f, value, into)); }
        }.forGetter(Function.identity());
    }

    private static <O, F> void write(RecordCodecBuilder<O, F> field, O value, JsonObject into) {
        field.codec().encode(field.getter().apply(value), into);
    }
}
