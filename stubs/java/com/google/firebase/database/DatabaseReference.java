// Local stand-in for Google's Firebase Realtime Database: a location in the in-memory tree.
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class DatabaseReference extends Query {

    public interface CompletionListener {
        void onComplete(DatabaseError databaseError, DatabaseReference databaseReference);
    }

    DatabaseReference(FirebaseDatabase db, List<String> path) {
        super(db, path, null, null, 0);
    }

    /** pathString may hold '/'. */
    public DatabaseReference child(String pathString) {
        List<String> p = new ArrayList<>(path);
        p.addAll(split(pathString));
        return new DatabaseReference(db, Collections.unmodifiableList(p));
    }

    public void setValue(Object value) {
        setValue(value, null);
    }

    /** null removes. The listener is called later on the main thread, with no error. */
    public void setValue(Object value, final CompletionListener listener) {
        List<List<String>> paths = new ArrayList<>();
        List<Node> nodes = new ArrayList<>();
        paths.add(path);
        nodes.add(Node.of(value));
        db.write(paths, nodes);
        if (listener != null) {
            db.post(null, new Runnable() {
                @Override
                public void run() {
                    listener.onComplete(null, DatabaseReference.this);
                }
            });
        }
    }

    /** Each key is a path relative to here, set on its own. */
    public void updateChildren(Map<String, Object> update) {
        List<List<String>> paths = new ArrayList<>();
        List<Node> nodes = new ArrayList<>();
        for (Map.Entry<String, Object> e : update.entrySet()) {
            List<String> p = new ArrayList<>(path);
            p.addAll(split(e.getKey()));
            paths.add(p);
            nodes.add(Node.of(e.getValue()));
        }
        db.write(paths, nodes);
    }
}
