/*
 * Converts JSON text to and from three kinds of value: the framework's JSONObject and JSONArray
 * trees, built by toValue from a gson parse tree; beans and generic types, read and written by one
 * configured Gson; and String, passed through unchanged. parse(text, type) picks the path from the
 * requested type, and DbUtils and HttpUtils use it to read stored and received text. Parse
 * failures from gson are rethrown as JSONException.
 */
package com.elvano.android.framework;

import com.elvano.android.framework.json.JSONArray;
import com.elvano.android.framework.json.JSONException;
import com.elvano.android.framework.json.JSONObject;
import com.elvano.android.framework.json.annotation.JSONField;
import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.FieldNamingStrategy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.Map;

/**
 * JSON text to and from the framework's JSONObject / JSONArray and to and from beans (fields
 * named by {@link JSONField}), handing on to gson.
 */
public class JsonUtils {

    private static final Gson GSON = new GsonBuilder()
            .disableHtmlEscaping()
            .setFieldNamingStrategy(new FieldNamingStrategy() {
                @Override
                public String translateName(Field f) {
                    // A JSONField with a non-empty name renames the field for both writing and
                    // reading.
                    JSONField field = f.getAnnotation(JSONField.class);
                    return field != null && field.name().length() > 0 ? field.name() : f.getName();
                }
            })
            .addSerializationExclusionStrategy(new ExclusionStrategy() {
                @Override
                public boolean shouldSkipField(FieldAttributes f) {
                    // serialize=false hides the field only when writing; it is still filled when
                    // reading.
                    JSONField field = f.getAnnotation(JSONField.class);
                    return field != null && !field.serialize();
                }

                @Override
                public boolean shouldSkipClass(Class<?> clazz) {
                    return false;
                }
            })
            .registerTypeAdapter(JSONObject.class, new JsonDeserializer<JSONObject>() {
                @Override
                public JSONObject deserialize(JsonElement json, Type type, JsonDeserializationContext c) {
                    // Lets a bean field of type JSONObject or JSONArray be read as a tree, through
                    // the same toValue conversion parseObject uses.
                    return (JSONObject) toValue(json);
                }
            })
            .registerTypeAdapter(JSONArray.class, new JsonDeserializer<JSONArray>() {
                @Override
                public JSONArray deserialize(JsonElement json, Type type, JsonDeserializationContext c) {
                    return (JSONArray) toValue(json);
                }
            })
            // a String field given an object or an array takes its JSON text
            .registerTypeAdapter(String.class, new TypeAdapter<String>() {
                @Override
                public void write(JsonWriter out, String value) throws IOException {
                    out.value(value);
                }

                @Override
                public String read(JsonReader in) throws IOException {
                    // Null stays null, a boolean becomes "true" or "false", and a number keeps its
                    // literal text, so 1.50 gives "1.50".
                    JsonToken token = in.peek();
                    if (token == JsonToken.NULL) {
                        in.nextNull();
                        return null;
                    }
                    if (token == JsonToken.BEGIN_OBJECT || token == JsonToken.BEGIN_ARRAY) {
                        // Parsing the subtree consumes it from the reader, so reading of the
                        // enclosing bean continues after the object or array.
                        return JsonParser.parseReader(in).toString();
                    }
                    if (token == JsonToken.BOOLEAN) {
                        return String.valueOf(in.nextBoolean());
                    }
                    return in.nextString();
                }
            })
            .create();

    /**
     * Null for null, empty or "null" text.
     *
     * @throws JSONException when the text is not a JSON object
     */
    public static JSONObject parseObject(String text) {
        Object value = parse(text);
        // Null covers null, blank and JSON null text; any other top-level value, such as "[1]" or
        // "5", is rejected.
        if (value == null || value instanceof JSONObject) {
            return (JSONObject) value;
        }
        throw new JSONException("not a JSON object: " + text);
    }

    public static <T> T parseObject(String text, Class<T> clazz) {
        return parse(text, clazz);
    }

    /**
     * Null for null or empty text.
     *
     * @throws JSONException when the text is not a JSON array
     */
    public static JSONArray parseArray(String text) {
        Object value = parse(text);
        if (value == null || value instanceof JSONArray) {
            return (JSONArray) value;
        }
        throw new JSONException("not a JSON array: " + text);
    }

    public static String toJSONString(Object object) {
        return GSON.toJson(object);
    }

    /**
     * The text as the given type: String as it is, JSONObject / JSONArray / maps as trees, any
     * other type (a bean, a List&lt;Bean&gt;) through gson. Null for null or empty text.
     */
    @SuppressWarnings("unchecked")
    static <T> T parse(String text, Type type) {
        // String and Object are checked before the emptiness test, so the text comes back
        // unchanged, null and blank included; HttpUtils' default String type gets the raw body
        // this way.
        if (type == String.class || type == Object.class) {
            return (T) text;
        }
        // For every other type, null or whitespace-only text gives null rather than a parse error.
        if (text == null || text.trim().length() == 0) {
            return null;
        }
        if (type == JSONArray.class) {
            return (T) parseArray(text);
        }
        // Only a raw Map class takes this path; a parameterized type such as Map<String, Bean> is
        // not a Class and goes to gson. JSONObject itself lands here, since it is a Map.
        if (type instanceof Class && Map.class.isAssignableFrom((Class<?>) type)) {
            JSONObject object = parseObject(text);
            // Map, or any type JSONObject satisfies, gets the tree as it is. Another class, such
            // as HashMap, is created through its no-argument constructor and filled with a copy of
            // the entries.
            if (object == null || ((Class<?>) type).isInstance(object)) {
                return (T) object;
            }
            try {
                Map<String, Object> map = (Map<String, Object>) ((Class<?>) type).newInstance();
                map.putAll(object);
                return (T) map;
            } catch (Exception e) {
                throw new JSONException("can not create " + type, e);
            }
        }
        try {
            // Everything else, beans and parameterized types alike, goes to gson, and the cause is
            // kept in the JSONException.
            return GSON.fromJson(text, type);
        } catch (RuntimeException e) {
            throw new JSONException(e.getMessage(), e);
        }
    }

    private static Object parse(String text) {
        if (text == null || text.trim().length() == 0) {
            return null;
        }
        try {
            return toValue(JsonParser.parseString(text));
        } catch (RuntimeException e) {
            throw new JSONException(e.getMessage(), e);
        }
    }

    /**
     * A gson tree as JSONObject, JSONArray, String, Boolean, Integer, Long, BigInteger or
     * BigDecimal.
     */
    private static Object toValue(JsonElement element) {
        // A JSON null, at the top or as a value inside an object or array, becomes Java null.
        if (element == null || element.isJsonNull()) {
            return null;
        }
        if (element.isJsonObject()) {
            JSONObject object = new JSONObject();
            for (Map.Entry<String, JsonElement> entry : element.getAsJsonObject().entrySet()) {
                object.put(entry.getKey(), toValue(entry.getValue()));
            }
            return object;
        }
        if (element.isJsonArray()) {
            JSONArray array = new JSONArray();
            for (JsonElement item : element.getAsJsonArray()) {
                array.add(toValue(item));
            }
            return array;
        }
        JsonPrimitive primitive = element.getAsJsonPrimitive();
        if (primitive.isBoolean()) {
            return primitive.getAsBoolean();
        }
        if (primitive.isString()) {
            return primitive.getAsString();
        }
        String number = primitive.getAsString();
        // A decimal point or exponent marks a decimal, so 1.0 and 1e3 become BigDecimal rather
        // than integers.
        if (number.contains(".") || number.contains("e") || number.contains("E")) {
            return new BigDecimal(number);
        }
        BigInteger value = new BigInteger(number);
        // Integers take the smallest type that holds them by bit length: 2147483647 has 31 bits
        // and stays Integer, 2147483648 has 32 and becomes Long, and values of 64 bits or more
        // stay BigInteger.
        if (value.bitLength() < 32) {
            return value.intValue();
        }
        return value.bitLength() < 64 ? (Object) value.longValue() : value;
    }
}
