// Stand-in for Firestore's DocumentSnapshot: one JSON document of the local store. toObject maps
// each JSON field onto the bean's field of the same name: numbers to the field's number type,
// objects to nested beans or Maps, arrays to Lists.
package com.google.firebase.firestore;

import org.json.JSONArray;
import org.json.JSONObject;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class DocumentSnapshot {
    private final String id;
    private final JSONObject data;

    DocumentSnapshot(String id, JSONObject data) {
        this.id = id;
        this.data = data;
    }

    String getId() {
        return id;
    }

    /** The field's JSON value, or null when it is missing or null. */
    Object get(String field) {
        // A dotted name is looked up here as one literal key, unlike Firestore, whose get reads a
        // dotted path into nested maps.
        Object value = data.opt(field);
        return value == JSONObject.NULL ? null : value;
    }

    @SuppressWarnings("unchecked")
    public <T> T toObject(Class<T> type) {
        try {
            return (T) convert(data, type);
        } catch (Exception e) {
            throw new RuntimeException("Cannot map document " + id + " onto " + type.getName(), e);
        }
    }

    @SuppressWarnings("unchecked")
    private static Object convert(Object value, Type type) throws Exception {
        if (value == null || value == JSONObject.NULL) {
            return null;
        }
        Class<?> raw = type instanceof Class ? (Class<?>) type
                : type instanceof ParameterizedType ? (Class<?>) ((ParameterizedType) type).getRawType() : Object.class;
        if (raw == String.class) {
            return value.toString();
        }
        if (raw == int.class || raw == Integer.class) {
            return number(value).intValue();
        }
        if (raw == long.class || raw == Long.class) {
            return number(value).longValue();
        }
        if (raw == float.class || raw == Float.class) {
            return number(value).floatValue();
        }
        if (raw == double.class || raw == Double.class) {
            return number(value).doubleValue();
        }
        if (raw == boolean.class || raw == Boolean.class) {
            return Boolean.valueOf(value.toString());
        }
        if (value instanceof JSONObject) {
            JSONObject object = (JSONObject) value;
            if (!Map.class.isAssignableFrom(raw) && raw != Object.class) {
                return bean(object, raw);
            }
            Map<String, Object> map = raw.isInterface() || raw == Object.class
                    ? new HashMap<String, Object>() : (Map<String, Object>) newInstance(raw);
            for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                String key = keys.next();
                map.put(key, convert(object.get(key), typeArgument(type, 1)));
            }
            return map;
        }
        if (value instanceof JSONArray) {
            JSONArray array = (JSONArray) value;
            Collection<Object> list = raw.isInterface() || raw == Object.class
                    ? new ArrayList<Object>() : (Collection<Object>) newInstance(raw);
            for (int i = 0; i < array.length(); i++) {
                list.add(convert(array.get(i), typeArgument(type, 0)));
            }
            return list;
        }
        return value;
    }

    private static Object bean(JSONObject object, Class<?> type) throws Exception {
        Object bean = newInstance(type);
        for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
            String key = keys.next();
            Field field = field(type, key);
            if (field != null) {
                Object value = convert(object.get(key), field.getGenericType());
                if (value != null || !field.getType().isPrimitive()) {
                    // Private fields are set directly, and annotations such as PropertyName are
                    // ignored. Firestore maps only public fields and setters and honours those
                    // annotations.
                    field.setAccessible(true);
                    field.set(bean, value);
                }
            }
        }
        return bean;
    }

    /** The instance field named key, in the class or a superclass. */
    private static Field field(Class<?> type, String key) {
        for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                if (f.getName().equals(key) && !Modifier.isStatic(f.getModifiers())) {
                    return f;
                }
            }
        }
        return null;
    }

    private static Object newInstance(Class<?> type) throws Exception {
        Constructor<?> constructor = type.getDeclaredConstructor();
        constructor.setAccessible(true);
        return constructor.newInstance();
    }

    private static Number number(Object value) {
        return value instanceof Number ? (Number) value : new BigDecimal(value.toString());
    }

    private static Type typeArgument(Type type, int index) {
        if (type instanceof ParameterizedType) {
            Type[] args = ((ParameterizedType) type).getActualTypeArguments();
            if (index < args.length && !(args[index] instanceof java.lang.reflect.WildcardType)) {
                return args[index];
            }
        }
        return Object.class;
    }
}
