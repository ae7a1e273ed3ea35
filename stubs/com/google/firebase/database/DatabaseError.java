// Stand-in for the Firebase Realtime Database client: keeps the tree in memory in this process.
package com.google.firebase.database;

public class DatabaseError {

    private final String message;

    public DatabaseError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
