// Local stand-in for Google's Firebase Realtime Database: an immutable copy of a location's data.
package com.google.firebase.database;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/** Holds an immutable node, so later writes never change it. */
public class DataSnapshot {

    private final String key;
    final Node node;
    private final List<String> order;   // children in query order; null = key order

    DataSnapshot(String key, Node node, List<String> order) {
        this.key = key;
        this.node = node;
        this.order = order;
    }

    public String getKey() {
        return key;
    }

    /** Map, List, Long, Double, String or Boolean; null if absent. */
    public Object getValue() {
        return node == null ? null : node.toPlain();
    }

    /** null if absent; a map node becomes a bean filled through its setters or public fields. */
    @SuppressWarnings("unchecked")
    public <T> T getValue(Class<T> type) {
        if (node == null) {
            return null;
        }
        Object plain = node.toPlain();
        if (type.isInstance(plain) || !(plain instanceof Map)) {
            return (T) convert(plain, type);
        }
        return toBean((Map<String, Object>) plain, type);
    }

    public long getChildrenCount() {
        return node == null ? 0 : node.children.size();
    }

    public boolean hasChild(String path) {
        return Node.at(node, Query.split(path)) != null;
    }

    /** In query order. */
    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> list = new ArrayList<>();
        if (node != null) {
            Collection<String> keys = order != null ? order : node.children.keySet();
            for (String k : keys) {
                list.add(new DataSnapshot(k, node.children.get(k), null));
            }
        }
        return Collections.unmodifiableList(list);
    }

    private static <T> T toBean(Map<String, Object> map, Class<T> type) {
        try {
            T bean = type.getConstructor().newInstance();
            for (Map.Entry<String, Object> e : map.entrySet()) {
                String name = e.getKey();
                String setter = "set" + Character.toUpperCase(name.charAt(0)) + name.substring(1);
                Method method = null;
                for (Method m : type.getMethods()) {
                    if (m.getName().equals(setter) && m.getParameterTypes().length == 1) {
                        method = m;
                        break;
                    }
                }
                if (method != null) {
                    method.invoke(bean, convert(e.getValue(), method.getParameterTypes()[0]));
                    continue;
                }
                try {
                    Field field = type.getField(name);
                    if (!Modifier.isStatic(field.getModifiers())) {
                        field.set(bean, convert(e.getValue(), field.getType()));
                    }
                } catch (NoSuchFieldException ignored) {
                    // unknown keys are ignored
                }
            }
            return bean;
        } catch (ReflectiveOperationException ex) {
            throw new RuntimeException("Cannot make a " + type.getName() + " from " + map, ex);
        }
    }

    private static Object convert(Object v, Class<?> t) {
        if (v instanceof Number) {
            Number n = (Number) v;
            if (t == int.class || t == Integer.class) {
                return n.intValue();
            }
            if (t == long.class || t == Long.class) {
                return n.longValue();
            }
            if (t == double.class || t == Double.class) {
                return n.doubleValue();
            }
        }
        if (t == boolean.class && v instanceof Boolean) {
            return v;
        }
        if (t.isInstance(v)) {
            return v;
        }
        throw new IllegalArgumentException("Cannot convert " + v.getClass().getSimpleName()
                + " to " + t.getSimpleName());
    }
}
