// Stand-in for the Firebase Realtime Database client: keeps the tree in memory in this process.
package com.google.firebase.database;

import java.util.List;
import java.util.Map;

public class Query {

    final FirebaseDatabase database;
    final List<String> path;
    private final String orderKey;
    private final String equalValue;

    Query(FirebaseDatabase database, List<String> path, String orderKey, String equalValue) {
        this.database = database;
        this.path = path;
        this.orderKey = orderKey;
        this.equalValue = equalValue;
    }

    public Query orderByChild(String key) {
        return new Query(database, path, key, equalValue);
    }

    /** Keeps only the children whose ordering child equals the value. */
    public Query equalTo(String value) {
        return new Query(database, path, orderKey, value);
    }

    /**
     * The listener runs at once on the calling thread. Firebase calls back later on the main
     * thread, and orders the children by the ordering child rather than by key.
     */
    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        Object value = database.read(path);
        if (equalValue != null && value instanceof Map) {
            Map<?, ?> children = (Map<?, ?>) value;
            List<String> keyPath = FirebaseDatabase.append(List.of(), orderKey);
            children.values().removeIf(child -> !equalValue.equals(FirebaseDatabase.walk(child, keyPath)));
            if (children.isEmpty()) {
                value = null;
            }
        }
        listener.onDataChange(new DataSnapshot(new DatabaseReference(database, path), value));
    }
}
