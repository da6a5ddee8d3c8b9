// Stand-in for the Firebase Realtime Database: the error type of its callbacks. The in-memory
// database of this process never fails, so none is ever made.
package com.google.firebase.database;

public class DatabaseError {

    private DatabaseError() {
    }
}
