package androidx.ok.api;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.WildcardType;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * JSON on org.json. A JSON key binds to the model's declared field of the same name (static and
 * transient fields aside); nested objects and lists bind by the field's type, and a nested object
 * or array that meets a String field is kept there as its JSON text, to be parsed again later.
 */
public class JSON {

    /**
     * The JSON parsed into the class, null for null, empty or unparsable text.
     */
    @SuppressWarnings("unchecked")
    public static <T> T toObject(String json, Class<T> clazz) {
        if (json == null || clazz == null) {
            return null;
        }
        try {
            return (T) convert(new JSONTokener(json).nextValue(), clazz);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * A JSON array parsed into a list of the class, empty for null, empty or unparsable text.
     */
    @SuppressWarnings("unchecked")
    public static <T> List<T> toCollection(String json, Class<T> clazz) {
        try {
            JSONArray array = new JSONArray(json);
            List<T> list = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                list.add((T) convert(array.opt(i), clazz));
            }
            return list;
        } catch (Exception e) {
            return new ArrayList<>();
        }
    }

    /**
     * The top level of a JSON object: nested objects and arrays stay JSONObject and JSONArray,
     * numbers come as org.json reads them (Integer where they fit), JSON null as null. Empty for
     * anything that is not an object, so a missing key reads as null.
     */
    public static Map<String, Object> toMap(String json) {
        Map<String, Object> map = new LinkedHashMap<>();
        try {
            JSONObject object = new JSONObject(json);
            Iterator<String> keys = object.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                Object value = object.get(key);
                map.put(key, value == JSONObject.NULL ? null : value);
            }
        } catch (Exception e) {
            map.clear();
        }
        return map;
    }

    /**
     * JSON text of a model, list, array, map or plain value; null fields are left out.
     */
    public static String toJson(Object object) {
        try {
            Object value = wrap(object);
            if (value == JSONObject.NULL) {
                return "null";
            }
            return value instanceof String ? JSONObject.quote((String) value) : value.toString();
        } catch (JSONException | IllegalAccessException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public static boolean isJSONObject(String json) {
        if (json == null) {
            return false;
        }
        try {
            new JSONObject(json);
            return true;
        } catch (JSONException e) {
            return false;
        }
    }

    public static boolean isJSONArray(String json) {
        if (json == null) {
            return false;
        }
        try {
            new JSONArray(json);
            return true;
        } catch (JSONException e) {
            return false;
        }
    }

    /**
     * Indented JSON text; other text comes back as it is.
     */
    public static String format(String json) {
        try {
            if (isJSONObject(json)) {
                return new JSONObject(json).toString(4);
            }
            if (isJSONArray(json)) {
                return new JSONArray(json).toString(4);
            }
        } catch (JSONException e) {
            return json;
        }
        return json;
    }

    private static Object wrap(Object object) throws JSONException, IllegalAccessException {
        if (object == null) {
            return JSONObject.NULL;
        }
        if (object instanceof String || object instanceof Number || object instanceof Boolean
                || object instanceof JSONObject || object instanceof JSONArray) {
            return object;
        }
        if (object instanceof Character || object instanceof Enum) {
            return object.toString();
        }
        if (object instanceof Collection) {
            JSONArray array = new JSONArray();
            for (Object item : (Collection<?>) object) {
                array.put(wrap(item));
            }
            return array;
        }
        if (object.getClass().isArray()) {
            JSONArray array = new JSONArray();
            for (int i = 0; i < Array.getLength(object); i++) {
                array.put(wrap(Array.get(object, i)));
            }
            return array;
        }
        JSONObject json = new JSONObject();
        if (object instanceof Map) {
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) object).entrySet()) {
                json.put(String.valueOf(entry.getKey()), wrap(entry.getValue()));
            }
            return json;
        }
        for (Class<?> c = object.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (isBound(field) && !json.has(field.getName())) {
                    field.setAccessible(true);
                    Object value = field.get(object);
                    if (value != null) {
                        json.put(field.getName(), wrap(value));
                    }
                }
            }
        }
        return json;
    }

    private static boolean isBound(Field field) {
        int modifiers = field.getModifiers();
        return !Modifier.isStatic(modifiers) && !Modifier.isTransient(modifiers) && !field.isSynthetic();
    }

    private static Class<?> rawClass(Type type) {
        if (type instanceof Class) {
            return (Class<?>) type;
        }
        if (type instanceof ParameterizedType) {
            return rawClass(((ParameterizedType) type).getRawType());
        }
        if (type instanceof WildcardType) {
            return rawClass(((WildcardType) type).getUpperBounds()[0]);
        }
        return Object.class;
    }

    private static String text(Object value) throws JSONException {
        if (value instanceof Number) {
            return JSONObject.numberToString((Number) value);
        }
        return value.toString();
    }

    private static BigDecimal number(Object value) throws JSONException {
        if (value instanceof Boolean) {
            return (Boolean) value ? BigDecimal.ONE : BigDecimal.ZERO;
        }
        return new BigDecimal(text(value).trim());
    }

    private static Object convert(Object value, Type type) throws Exception {
        if (value == null || value == JSONObject.NULL) {
            return null;
        }
        Class<?> raw = rawClass(type);
        if (raw.isInstance(value)) {
            return value;
        }
        if (raw == String.class) {
            return text(value);
        }
        if (raw == int.class || raw == Integer.class) {
            return number(value).intValue();
        }
        if (raw == long.class || raw == Long.class) {
            return number(value).longValue();
        }
        if (raw == double.class || raw == Double.class) {
            return number(value).doubleValue();
        }
        if (raw == float.class || raw == Float.class) {
            return number(value).floatValue();
        }
        if (raw == short.class || raw == Short.class) {
            return number(value).shortValue();
        }
        if (raw == BigDecimal.class) {
            return number(value);
        }
        if (raw == BigInteger.class) {
            return number(value).toBigInteger();
        }
        if (raw == boolean.class || raw == Boolean.class) {
            if (value instanceof Number) {
                return number(value).signum() != 0;
            }
            String text = text(value).trim();
            return text.equalsIgnoreCase("true") || text.equals("1");
        }
        if (raw.isEnum()) {
            for (Object constant : raw.getEnumConstants()) {
                if (((Enum<?>) constant).name().equals(text(value))) {
                    return constant;
                }
            }
            return null;
        }
        if (Collection.class.isAssignableFrom(raw)) {
            JSONArray array = value instanceof JSONArray ? (JSONArray) value : new JSONArray(text(value));
            Type element = type instanceof ParameterizedType ? ((ParameterizedType) type).getActualTypeArguments()[0] : Object.class;
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                list.add(convert(array.opt(i), element));
            }
            return list;
        }
        JSONObject object = value instanceof JSONObject ? (JSONObject) value : new JSONObject(text(value));
        if (Map.class.isAssignableFrom(raw)) {
            Type element = type instanceof ParameterizedType ? ((ParameterizedType) type).getActualTypeArguments()[1] : Object.class;
            Map<String, Object> map = new LinkedHashMap<>();
            Iterator<String> keys = object.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                map.put(key, convert(object.get(key), element));
            }
            return map;
        }
        Object instance = newInstance(raw);
        for (Class<?> c = raw; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (!isBound(field) || !object.has(field.getName())) {
                    continue;
                }
                try {
                    Object fieldValue = convert(object.get(field.getName()), field.getGenericType());
                    if (fieldValue != null) {
                        field.setAccessible(true);
                        field.set(instance, fieldValue);
                    }
                } catch (Exception e) {
                    // A value that does not fit the field's type leaves the field as it was.
                }
            }
        }
        return instance;
    }

    /**
     * Through the no-argument constructor, or without a constructor for classes that have none
     * (as inner classes and models with only argument constructors).
     */
    private static Object newInstance(Class<?> clazz) throws Exception {
        try {
            java.lang.reflect.Constructor<?> constructor = clazz.getDeclaredConstructor();
            constructor.setAccessible(true);
            return constructor.newInstance();
        } catch (NoSuchMethodException e) {
            Class<?> unsafeClass = Class.forName("sun.misc.Unsafe");
            Field field = unsafeClass.getDeclaredField("theUnsafe");
            field.setAccessible(true);
            return unsafeClass.getMethod("allocateInstance", Class.class).invoke(field.get(null), clazz);
        }
    }
}
