// Stand-in for Firebase Realtime Database com.google.firebase.database.DatabaseError: why a listener was cancelled.
// The in-memory tree never cancels a listener, so nothing makes one here.
package com.google.firebase.database;

/**
 * Lacks getCode and getMessage, which the library's DatabaseError has.
 */
public class DatabaseError {
    private final String message;

    DatabaseError(String message) {
        this.message = message;
    }

    public DatabaseException toException() {
        return new DatabaseException(message);
    }
}
