// Stand-in for the Firebase Realtime Database client: keeps the tree in memory in this process.
package com.google.firebase.database;

import java.util.List;

public class DatabaseReference extends Query {

    DatabaseReference(FirebaseDatabase database, List<String> path) {
        super(database, path, null, null);
    }

    public DatabaseReference child(String path) {
        return new DatabaseReference(database, FirebaseDatabase.append(this.path, path));
    }

    /** Stores the value here, making parents as needed; null removes it. */
    public void setValue(Object value) {
        database.write(path, value);
    }
}
