// Stand-in for the Firebase Realtime Database client: keeps the tree in memory in this process.
package com.google.firebase.database;

public interface ValueEventListener {

    void onDataChange(DataSnapshot snapshot);

    void onCancelled(DatabaseError error);
}
