// Stand-in for the Firebase Realtime Database: a transaction on one path of the in-memory tree. It
// runs once, at once, as no other client can write between the read and the write.
package com.google.firebase.database;

public class Transaction {

    private Transaction() {
    }

    public static Result abort() {
        return new Result(false, null);
    }

    /** The data is written when the transaction returns this. */
    public static Result success(MutableData data) {
        return new Result(true, data);
    }

    public interface Handler {

        Result doTransaction(MutableData currentData);

        void onComplete(DatabaseError error, boolean committed, DataSnapshot currentData);
    }

    public static class Result {

        final boolean committed;
        final MutableData data;

        private Result(boolean committed, MutableData data) {
            this.committed = committed;
            this.data = data;
        }
    }
}
