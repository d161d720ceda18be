// Stand-in for DataFixerUpper's RecordCodecBuilder: one record field (MapCodec plus getter), or a whole record, for Codec building.
package com.mojang.serialization.codecs;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mojang.datafixers.Products;
import com.mojang.datafixers.kinds.App;
import com.mojang.datafixers.kinds.K1;
import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import java.util.function.Function;

/** A finished record is a MapCodec over the whole object with an identity getter. */
public record RecordCodecBuilder<O, F>(MapCodec<F> codec, Function<O, F> getter) implements App<RecordCodecBuilder.Mu<O>, F> {
    public static final class Mu<O> implements K1 {
        private Mu() {
        }
    }

    @SuppressWarnings("unchecked")
    public static <O> Codec<O> create(Function<Instance<O>, ? extends App<Mu<O>, O>> builder) {
        RecordCodecBuilder<O, O> record = (RecordCodecBuilder<O, O>) builder.apply(new Instance<>());
        return new Codec<>() {
            public JsonElement encode(O value) {
                JsonObject object = new JsonObject();
                record.codec().encode(record.getter().apply(value), object);
                return object;
            }

            public O decode(JsonElement json) {
                if (json == null || !json.isJsonObject()) throw new IllegalArgumentException("Not a JSON object: " + json);
                return record.codec().decode(json.getAsJsonObject());
            }
        };
    }

    public static final class Instance<O> {
        private Instance() {
        }

        /**
         * This stub has group overloads only for 3, 4, 5, 6, 10 and 13 fields. DataFixerUpper's
         * Instance has one for every count from 1 to 16.
         */
        public <T1, T2, T3> Products.P3<O, T1, T2, T3> group(App<Mu<O>, T1> t1, App<Mu<O>, T2> t2, App<Mu<O>, T3> t3) {
            return new Products.P3<>(t1, t2, t3);
        }

        public <T1, T2, T3, T4> Products.P4<O, T1, T2, T3, T4> group(App<Mu<O>, T1> t1, App<Mu<O>, T2> t2, App<Mu<O>, T3> t3, App<Mu<O>, T4> t4) {
            return new Products.P4<>(t1, t2, t3, t4);
        }

        public <T1, T2, T3, T4, T5> Products.P5<O, T1, T2, T3, T4, T5> group(App<Mu<O>, T1> t1, App<Mu<O>, T2> t2, App<Mu<O>, T3> t3, App<Mu<O>, T4> t4,
                App<Mu<O>, T5> t5) {
            return new Products.P5<>(t1, t2, t3, t4, t5);
        }

        public <T1, T2, T3, T4, T5, T6> Products.P6<O, T1, T2, T3, T4, T5, T6> group(App<Mu<O>, T1> t1, App<Mu<O>, T2> t2, App<Mu<O>, T3> t3, App<Mu<O>, T4> t4,
                App<Mu<O>, T5> t5, App<Mu<O>, T6> t6) {
            return new Products.P6<>(t1, t2, t3, t4, t5, t6);
        }

        public <T1, T2, T3, T4, T5, T6, T7, T8, T9, T10> Products.P10<O, T1, T2, T3, T4, T5, T6, T7, T8, T9, T10> group(App<Mu<O>, T1> t1, App<Mu<O>, T2> t2,
                App<Mu<O>, T3> t3, App<Mu<O>, T4> t4, App<Mu<O>, T5> t5, App<Mu<O>, T6> t6, App<Mu<O>, T7> t7, App<Mu<O>, T8> t8, App<Mu<O>, T9> t9,
                App<Mu<O>, T10> t10) {
            return new Products.P10<>(t1, t2, t3, t4, t5, t6, t7, t8, t9, t10);
        }

        public <T1, T2, T3, T4, T5, T6, T7, T8, T9, T10, T11, T12, T13> Products.P13<O, T1, T2, T3, T4, T5, T6, T7, T8, T9, T10, T11, T12, T13> group(
                App<Mu<O>, T1> t1, App<Mu<O>, T2> t2, App<Mu<O>, T3> t3, App<Mu<O>, T4> t4, App<Mu<O>, T5> t5, App<Mu<O>, T6> t6, App<Mu<O>, T7> t7,
                App<Mu<O>, T8> t8, App<Mu<O>, T9> t9, App<Mu<O>, T10> t10, App<Mu<O>, T11> t11, App<Mu<O>, T12> t12, App<Mu<O>, T13> t13) {
            return new Products.P13<>(t1, t2, t3, t4, t5, t6, t7, t8, t9, t10, t11, t12, t13);
        }
    }
}
