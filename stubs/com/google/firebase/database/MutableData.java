// Stand-in for the Firebase Realtime Database: the value a transaction reads and changes.
package com.google.firebase.database;

public class MutableData {

    Object value;

    MutableData(Object value) {
        this.value = value;
    }

    @SuppressWarnings("unchecked")
    public <T> T getValue(Class<T> type) {
        return (T) FirebaseDatabase.fromTree(value, type);
    }

    public void setValue(Object value) {
        this.value = FirebaseDatabase.toTree(value);
    }
}
