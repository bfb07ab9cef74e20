package com.velvador.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.google.firebase.auth.FirebaseAuth;
import com.velvador.android.dao.UserDao;

/**
 * Signs the user in, adds the suggested gurus once per user and continues to MainActivity. It
 * shows no layout and finishes itself.
 */
public class DispatchActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FirebaseAuth auth = FirebaseAuth.getInstance();
        if (auth.getCurrentUser() == null) {
            auth.signInAnonymously();
        }
        UserDao.saveAllSuggestedChannels();
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }
}
