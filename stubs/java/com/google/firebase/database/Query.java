// Local stand-in for Google's Firebase Realtime Database: an ordered, filtered view of a location.
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.TreeMap;

/**
 * Immutable: each order/filter call returns a new Query. Children are ordered by key unless an
 * order is given; equalTo and limitToLast apply after sorting.
 */
public class Query {

    private static final String PRIORITY = ".priority";

    final FirebaseDatabase db;
    final List<String> path;
    private final String orderBy;   // null = by key, PRIORITY, or a child path
    private final String equalTo;   // null = no filter
    private final int limitLast;    // 0 = no limit

    Query(FirebaseDatabase db, List<String> path, String orderBy, String equalTo, int limitLast) {
        this.db = db;
        this.path = path;
        this.orderBy = orderBy;
        this.equalTo = equalTo;
        this.limitLast = limitLast;
    }

    public Query orderByChild(String childPath) {
        return new Query(db, path, childPath, equalTo, limitLast);
    }

    public Query orderByPriority() {
        return new Query(db, path, PRIORITY, equalTo, limitLast);
    }

    public Query limitToLast(int limit) {
        return new Query(db, path, orderBy, equalTo, limit);
    }

    public Query equalTo(String value) {
        return new Query(db, path, orderBy, value, limitLast);
    }

    /** Posts one onDataChange with the result as it is now. */
    public void addListenerForSingleValueEvent(final ValueEventListener listener) {
        final DataSnapshot snapshot = snapshot();
        db.post(null, new Runnable() {
            @Override
            public void run() {
                listener.onDataChange(snapshot);
            }
        });
    }

    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        db.register(this, listener, null);
        return listener;
    }

    public ChildEventListener addChildEventListener(ChildEventListener listener) {
        db.register(this, null, listener);
        return listener;
    }

    public void removeEventListener(ChildEventListener listener) {
        db.unregister(listener);
    }

    public void removeEventListener(ValueEventListener listener) {
        db.unregister(listener);
    }

    /** The current result of this query. */
    DataSnapshot snapshot() {
        final Node node = db.nodeAt(path);
        String key = path.isEmpty() ? null : path.get(path.size() - 1);
        if (node == null || node.isLeaf() || (orderBy == null && equalTo == null && limitLast == 0)) {
            return new DataSnapshot(key, node, null);
        }
        List<String> keys = new ArrayList<>(node.children.keySet());
        Collections.sort(keys, new Comparator<String>() {
            @Override
            public int compare(String a, String b) {
                int c = orderBy == null ? 0
                        : Node.compareValues(orderValue(a, node.children.get(a)), orderValue(b, node.children.get(b)));
                return c != 0 ? c : Node.KEY_ORDER.compare(a, b);
            }
        });
        if (equalTo != null) {
            List<String> kept = new ArrayList<>();
            for (String k : keys) {
                if (equalTo.equals(orderValue(k, node.children.get(k)))) {
                    kept.add(k);
                }
            }
            keys = kept;
        }
        if (limitLast > 0 && keys.size() > limitLast) {
            keys = new ArrayList<>(keys.subList(keys.size() - limitLast, keys.size()));
        }
        TreeMap<String, Node> children = new TreeMap<>(Node.KEY_ORDER);
        for (String k : keys) {
            children.put(k, node.children.get(k));
        }
        Node result = children.isEmpty() ? null : new Node(null, node.priority, children);
        return new DataSnapshot(key, result, Collections.unmodifiableList(keys));
    }

    private Object orderValue(String key, Node child) {
        if (orderBy == null) {
            return key;
        }
        if (orderBy.equals(PRIORITY)) {
            return child.priority;
        }
        Node n = Node.at(child, split(orderBy));
        return n == null ? null : n.sortValue();
    }

    /** "a/b/c" -> [a, b, c]; empty segments dropped. */
    static List<String> split(String pathString) {
        List<String> parts = new ArrayList<>();
        for (String s : pathString.split("/")) {
            if (!s.isEmpty()) {
                parts.add(s);
            }
        }
        return parts;
    }
}
