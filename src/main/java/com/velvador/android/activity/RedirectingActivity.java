/*
 * Decides the first screen at launch on a background thread, then closes itself. A fresh install
 * goes to the intro and clears the first-start flag. Otherwise a signed-in Firebase user goes to
 * MainActivity and anyone else to DispatchActivity. Exactly one of these three screens is started
 * before finish runs.
 */
package com.velvador.android.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;

import com.google.firebase.auth.FirebaseAuth;

public class RedirectingActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The preference read and routing run on a new thread, and startActivity and finish are
        // called from that thread.
        Thread t = new Thread(new Runnable(){
            @Override
            public void run(){
                SharedPreferences getPrefs = PreferenceManager
                        .getDefaultSharedPreferences(getBaseContext());
                // A missing key defaults to true, so a fresh install counts as the first start.
                boolean isFirstStart = getPrefs.getBoolean("hanaFirstStart", true);
                FirebaseAuth auth = FirebaseAuth.getInstance();
                boolean firebaseLoggedIn = auth.getCurrentUser() != null;
                // The first-start check comes before the login check, so a signed-in user still
                // sees the intro on the first run.
                if (isFirstStart){
                    //  Launch app intro
                    Intent i = new Intent(RedirectingActivity.this, IntroActivity.class);
                    startActivity(i);
                    //  Make a new preferences editor
                    SharedPreferences.Editor e = getPrefs.edit();
                    //  Edit preference to make it false because we don't want this to run again
                    e.putBoolean("hanaFirstStart", false);
                    //  Apply changes
                    e.apply();
                }
                else if(firebaseLoggedIn) {
                    startActivity(new Intent(RedirectingActivity.this, MainActivity.class));
                } else {
                    Intent intent = new Intent(RedirectingActivity.this, DispatchActivity.class);
                    startActivity(intent);
                }
                // Runs after every branch, so back from the chosen screen never returns to this
                // one.
                finish();
            }
        });
        t.start();
    }
}
