// Local stand-in for Google's Firebase Authentication: a plain in-process sign-in.
package com.google.firebase.auth;

import java.util.UUID;

public class FirebaseAuth {

    private static FirebaseAuth instance;

    private volatile FirebaseUser currentUser;

    public static synchronized FirebaseAuth getInstance() {
        if (instance == null) {
            instance = new FirebaseAuth();
        }
        return instance;
    }

    /** null until signed in. */
    public FirebaseUser getCurrentUser() {
        return currentUser;
    }

    /** Signs in at once as a new user with a random uid. */
    public FirebaseUser signInAnonymously() {
        currentUser = new FirebaseUser(UUID.randomUUID().toString());
        return currentUser;
    }

    public void signOut() {
        currentUser = null;
    }
}
