// Local stand-in for Google's Firebase Realtime Database: an error passed to listeners.
package com.google.firebase.database;

public class DatabaseError {

    private final int code;
    private final String message;

    public DatabaseError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return "DatabaseError: " + message;
    }
}
