// Local stand-in for Google's Firebase Realtime Database: one immutable node of the in-memory tree.
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * A leaf (value set) or an object (children set), with an optional priority. Never changed after
 * it is built, so snapshots can share it.
 */
final class Node {

    /** Keys that are 32-bit integers come first, numerically; then the others as strings. */
    static final Comparator<String> KEY_ORDER = new Comparator<String>() {
        @Override
        public int compare(String a, String b) {
            Integer ia = asInt(a);
            Integer ib = asInt(b);
            if (ia != null && ib != null) {
                return ia.compareTo(ib);
            }
            if (ia != null) {
                return -1;
            }
            if (ib != null) {
                return 1;
            }
            return a.compareTo(b);
        }
    };

    final Object value;
    final Object priority;
    final TreeMap<String, Node> children;

    Node(Object value, Object priority, TreeMap<String, Node> children) {
        this.value = value;
        this.priority = priority;
        this.children = children;
    }

    boolean isLeaf() {
        return value != null;
    }

    /** Builds a node from a value given to setValue; null for null or an empty map or list. */
    static Node of(Object v) {
        if (v == null) {
            return null;
        }
        if (v instanceof Map) {
            Object value = null;
            Object priority = null;
            TreeMap<String, Node> children = new TreeMap<>(KEY_ORDER);
            for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) {
                String key = String.valueOf(e.getKey());
                if (key.equals(".priority")) {
                    priority = leaf(e.getValue());
                } else if (key.equals(".value")) {
                    value = leaf(e.getValue());
                } else {
                    Node child = of(e.getValue());
                    if (child != null) {
                        children.put(key, child);
                    }
                }
            }
            if (value != null) {
                return new Node(value, priority, new TreeMap<String, Node>(KEY_ORDER));
            }
            return children.isEmpty() ? null : new Node(null, priority, children);
        }
        if (v instanceof List) {
            TreeMap<String, Node> children = new TreeMap<>(KEY_ORDER);
            List<?> list = (List<?>) v;
            for (int i = 0; i < list.size(); i++) {
                Node child = of(list.get(i));
                if (child != null) {
                    children.put(String.valueOf(i), child);
                }
            }
            return children.isEmpty() ? null : new Node(null, null, children);
        }
        return new Node(leaf(v), null, new TreeMap<String, Node>(KEY_ORDER));
    }

    /** Boolean and String kept; integers as Long, other numbers as Double. */
    static Object leaf(Object v) {
        if (v == null || v instanceof Boolean || v instanceof String) {
            return v;
        }
        if (v instanceof Long || v instanceof Integer || v instanceof Short || v instanceof Byte) {
            return ((Number) v).longValue();
        }
        if (v instanceof Number) {
            return ((Number) v).doubleValue();
        }
        throw new IllegalArgumentException("Cannot store a " + v.getClass().getName());
    }

    /** The node at path under n, or null. */
    static Node at(Node n, List<String> path) {
        for (String key : path) {
            if (n == null) {
                return null;
            }
            n = n.children.get(key);
        }
        return n;
    }

    /** A copy of n with v at path (null removes); parents left empty vanish. */
    static Node with(Node n, List<String> path, int i, Node v) {
        if (i == path.size()) {
            return v;
        }
        TreeMap<String, Node> children = new TreeMap<>(KEY_ORDER);
        Object priority = null;
        if (n != null && !n.isLeaf()) {
            children.putAll(n.children);
            priority = n.priority;
        }
        Node child = with(children.get(path.get(i)), path, i + 1, v);
        if (child == null) {
            children.remove(path.get(i));
        } else {
            children.put(path.get(i), child);
        }
        return children.isEmpty() ? null : new Node(null, priority, children);
    }

    /** Plain Java value: Map, List (for dense integer keys, as Firebase does), or the leaf. */
    Object toPlain() {
        if (isLeaf()) {
            return value;
        }
        int max = -1;
        for (String key : children.keySet()) {
            Integer index = asInt(key);
            if (index == null || index < 0) {
                max = Integer.MAX_VALUE;
                break;
            }
            max = Math.max(max, index);
        }
        if (max < 2 * children.size()) {
            List<Object> list = new ArrayList<>();
            for (int i = 0; i <= max; i++) {
                Node child = children.get(String.valueOf(i));
                list.add(child == null ? null : child.toPlain());
            }
            return list;
        }
        Map<String, Object> map = new LinkedHashMap<>();
        for (Map.Entry<String, Node> e : children.entrySet()) {
            map.put(e.getKey(), e.getValue().toPlain());
        }
        return map;
    }

    /** Sort value: the leaf, or this node itself for an object (objects sort last). */
    Object sortValue() {
        return isLeaf() ? value : this;
    }

    /** Firebase's order: null, false, true, numbers, strings, objects. */
    static int compareValues(Object a, Object b) {
        int ra = rank(a);
        int rb = rank(b);
        if (ra != rb) {
            return ra < rb ? -1 : 1;
        }
        if (ra == 3) {
            return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        }
        if (ra == 4) {
            return ((String) a).compareTo((String) b);
        }
        return 0;
    }

    private static int rank(Object v) {
        if (v == null) {
            return 0;
        }
        if (v instanceof Boolean) {
            return (Boolean) v ? 2 : 1;
        }
        if (v instanceof Number) {
            return 3;
        }
        if (v instanceof String) {
            return 4;
        }
        return 5;
    }

    static Integer asInt(String s) {
        try {
            int i = Integer.parseInt(s);
            return String.valueOf(i).equals(s) ? i : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof Node)) {
            return false;
        }
        Node other = (Node) o;
        return eq(value, other.value) && eq(priority, other.priority) && children.equals(other.children);
    }

    @Override
    public int hashCode() {
        return children.hashCode() * 31 + (value == null ? 0 : value.hashCode());
    }

    static boolean eq(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }
}
