// Stand-in for DataFixerUpper's Codec: encodes values to and decodes them from a Gson JSON tree.
package com.mojang.serialization;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Predicate;

public interface Codec<A> {
    /**
     * Failures here throw IllegalArgumentException. DataFixerUpper's codecs instead return a
     * DataResult that carries the error, and they encode through a DynamicOps rather than only to
     * Gson trees.
     */
    JsonElement encode(A value);

    /** Throws IllegalArgumentException when the JSON does not fit this codec. */
    A decode(JsonElement json);

    Codec<String> STRING = primitive("a string", JsonPrimitive::new, JsonPrimitive::isString, JsonPrimitive::getAsString);
    /**
     * Here INT and LONG reject fractional or out-of-range numbers. DataFixerUpper's versions read
     * any number and narrow it with Number.intValue or longValue, so 2.7 decodes as 2.
     */
    Codec<Integer> INT = primitive("an int", JsonPrimitive::new, JsonPrimitive::isNumber, p -> p.getAsBigDecimal().intValueExact());
    Codec<Boolean> BOOL = primitive("a boolean", JsonPrimitive::new, JsonPrimitive::isBoolean, JsonPrimitive::getAsBoolean);
    Codec<Float> FLOAT = primitive("a float", JsonPrimitive::new, JsonPrimitive::isNumber, JsonPrimitive::getAsFloat);
    Codec<Long> LONG = primitive("a long", JsonPrimitive::new, JsonPrimitive::isNumber, p -> p.getAsBigDecimal().longValueExact());

    static <E> Codec<List<E>> list(Codec<E> element) {
        return of(list -> {
            JsonArray array = new JsonArray();
            list.forEach(e -> array.add(element.encode(e)));
            return array;
        }, json -> {
            if (json == null || !json.isJsonArray()) throw new IllegalArgumentException("Not a list: " + json);
            return json.getAsJsonArray().asList().stream().map(element::decode).toList();
        });
    }

    static <K, V> Codec<Map<K, V>> unboundedMap(Codec<K> keyCodec, Codec<V> valueCodec) {
        return of(map -> {
            JsonObject object = new JsonObject();
            map.forEach((k, v) -> {
                JsonElement key = keyCodec.encode(k);
                if (!key.isJsonPrimitive() || !key.getAsJsonPrimitive().isString()) throw new IllegalArgumentException("Map key is not a string: " + key);
                if (object.has(key.getAsString())) throw new IllegalArgumentException("Duplicate map key: " + key);
                object.add(key.getAsString(), valueCodec.encode(v));
            });
            return object;
        }, json -> {
            if (json == null || !json.isJsonObject()) throw new IllegalArgumentException("Not a map: " + json);
            Map<K, V> map = new LinkedHashMap<>();
            json.getAsJsonObject().entrySet().forEach(e -> map.put(keyCodec.decode(new JsonPrimitive(e.getKey())), valueCodec.decode(e.getValue())));
            return map;
        });
    }

    default MapCodec<A> fieldOf(String name) {
        return new MapCodec<>() {
            public A decode(JsonObject object) {
                JsonElement json = object.get(name);
                if (json == null) throw new IllegalArgumentException("No key " + name + " in " + object);
                return Codec.this.decode(json);
            }

            public void encode(A value, JsonObject into) { into.add(name, Codec.this.encode(value)); }
        };
    }

    default MapCodec<A> optionalFieldOf(String name, A defaultValue) {
        return new MapCodec<>() {
            public A decode(JsonObject object) {
                JsonElement json = object.get(name);
                return json == null || json.isJsonNull() ? defaultValue : Codec.this.decode(json);
            }

            // This stub always writes the field. DataFixerUpper's optionalFieldOf with a default
            // leaves the field out when the value equals the default.
            public void encode(A value, JsonObject into) { into.add(name, Codec.this.encode(value)); }
        };
    }

    default <S> Codec<S> xmap(Function<? super A, ? extends S> to, Function<? super S, ? extends A> from) {
        return of(value -> encode(from.apply(value)), json -> to.apply(decode(json)));
    }

    private static <A> Codec<A> of(Function<A, JsonElement> encoder, Function<JsonElement, A> decoder) {
        return new Codec<>() {
            public JsonElement encode(A value) { return encoder.apply(value); }

            public A decode(JsonElement json) { return decoder.apply(json); }
        };
    }

    /** A JSON primitive of the given kind; numbers must fit the target type exactly (ints and longs). */
    private static <A> Codec<A> primitive(String what, Function<A, JsonElement> encoder, Predicate<JsonPrimitive> kind, Function<JsonPrimitive, A> reader) {
        return of(encoder, json -> {
            if (json != null && json.isJsonPrimitive() && kind.test(json.getAsJsonPrimitive())) {
                try {
                    return reader.apply(json.getAsJsonPrimitive());
                } catch (ArithmeticException | NumberFormatException e) {
                    throw new IllegalArgumentException("Not " + what + ": " + json, e);
                }
            }
            throw new IllegalArgumentException("Not " + what + ": " + json);
        });
    }
}
