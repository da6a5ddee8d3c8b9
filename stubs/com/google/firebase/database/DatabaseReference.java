// Stand-in for the Firebase Realtime Database: a place (path) in the one in-memory tree of this
// process.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class DatabaseReference {

    private final FirebaseDatabase database;
    private final List<String> path;

    DatabaseReference(FirebaseDatabase database, List<String> path) {
        this.database = database;
        this.path = path;
    }

    public DatabaseReference child(String pathString) {
        List<String> childPath = new ArrayList<>(path);
        childPath.addAll(FirebaseDatabase.split(pathString));
        return new DatabaseReference(database, childPath);
    }

    /** A child under a new key; keys pushed later sort after earlier ones. */
    public DatabaseReference push() {
        return child(database.nextPushKey());
    }

    public String getKey() {
        return FirebaseDatabase.keyOf(path);
    }

    /** A String, number or boolean as it is, an object as children named after its getters; null removes. */
    public void setValue(Object value) {
        // A Map or List has no getters here, so it stores nothing and removes the value; Firebase
        // stores its entries.
        database.set(path, FirebaseDatabase.toTree(value));
    }

    /** As setValue; the listener is told on the main thread once the write is done. */
    public void setValue(Object value, final CompletionListener listener) {
        setValue(value);
        final DatabaseReference ref = this;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(null, ref);
            }
        });
    }

    public void removeValue() {
        database.set(path, null);
    }

    public void runTransaction(Transaction.Handler handler) {
        database.runTransaction(path, handler);
    }

    /** The current value, then again after every change at or under this path. */
    public void addValueEventListener(ValueEventListener listener) {
        database.addListener(path, listener, false);
    }

    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        database.addListener(path, listener, true);
    }

    /** Removes the listener added at this same path, through whichever reference it was added. */
    public void removeEventListener(ValueEventListener listener) {
        database.removeListener(path, listener);
    }

    public interface CompletionListener {

        void onComplete(DatabaseError error, DatabaseReference ref);
    }
}
