// Local stand-in for Google's Firebase Authentication: a plain in-process sign-in that, as the
// real service does, completes later and tells its AuthStateListeners on the main thread.
package com.google.firebase.auth;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class FirebaseAuth {

    public interface AuthStateListener {
        void onAuthStateChanged(FirebaseAuth firebaseAuth);
    }

    private static FirebaseAuth instance;

    private final Handler mainThread = new Handler(Looper.getMainLooper());
    private final List<AuthStateListener> listeners = new ArrayList<>();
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

    /** Signs in later, on the main thread, as a new user with a random uid. */
    public void signInAnonymously() {
        mainThread.post(new Runnable() {
            @Override
            public void run() {
                changeUser(new FirebaseUser(UUID.randomUUID().toString()));
            }
        });
    }

    public void signOut() {
        changeUser(null);
    }

    /** The listener hears the current state soon after, and again at each sign-in or sign-out. */
    public void addAuthStateListener(final AuthStateListener listener) {
        listeners.add(listener);
        mainThread.post(new Runnable() {
            @Override
            public void run() {
                if (listeners.contains(listener)) {
                    listener.onAuthStateChanged(FirebaseAuth.this);
                }
            }
        });
    }

    public void removeAuthStateListener(AuthStateListener listener) {
        listeners.remove(listener);
    }

    private void changeUser(FirebaseUser user) {
        currentUser = user;
        for (AuthStateListener listener : new ArrayList<>(listeners)) {
            listener.onAuthStateChanged(this);
        }
    }
}
