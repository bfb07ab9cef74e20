/*
 * Waits for a Firebase user, signing in anonymously when none exists, then adds the suggested
 * channels through UserDao and opens MainActivity. The auth listener does this on its first call
 * that has a user and then removes itself, so the hand-off runs at most once per instance.
 */
package com.velvador.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.google.firebase.auth.FirebaseAuth;
import com.velvador.android.dao.UserDao;

/**
 * Signs the user in and, once a user is signed in, adds the suggested gurus once per user and
 * continues to MainActivity. It shows no layout and finishes itself.
 */
public class DispatchActivity extends AppCompatActivity implements FirebaseAuth.AuthStateListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FirebaseAuth auth = FirebaseAuth.getInstance();
        // Firebase also calls a newly added listener with the current state, so a user who is
        // already signed in is dispatched at once.
        auth.addAuthStateListener(this);
        if (auth.getCurrentUser() == null) {
            auth.signInAnonymously();
        }
    }

    @Override
    public void onAuthStateChanged(FirebaseAuth auth) {
        // Calls that have no user yet, such as one made before the anonymous sign-in completes,
        // are ignored.
        if (auth.getCurrentUser() == null) {
            return;
        }
        auth.removeAuthStateListener(this);
        UserDao.saveAllSuggestedChannels();
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    @Override
    protected void onDestroy() {
        FirebaseAuth.getInstance().removeAuthStateListener(this);
        super.onDestroy();
    }
}
