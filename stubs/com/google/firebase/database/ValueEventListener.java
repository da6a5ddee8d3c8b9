// Stand-in for the Firebase Realtime Database: a listener on one path of the in-memory tree.
package com.google.firebase.database;

public interface ValueEventListener {

    void onDataChange(DataSnapshot snapshot);

    void onCancelled(DatabaseError error);
}
