/*
 * Builds a two-slide onboarding flow on the AppIntro library. Skipping and finishing both hand off
 * to DispatchActivity and close the intro.
 */
package com.velvador.android.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;

import com.github.paolorotolo.appintro.AppIntro;
import com.velvador.android.R;
import com.velvador.android.fragment.SlideFragment;

/**
 * Starting point of our onboarding experience. Shown on the first start after installation.
 */
public class IntroActivity extends AppIntro {

    @Override
    public void init(Bundle savedInstanceState) {
        // Arguments are title, description text, image and background colour, with the colour
        // parsed from a hex string.
        addSlide(SlideFragment.newInstance("Simplified",
                getString(R.string.onboarding_first),
                R.drawable.slide_1,
                Color.parseColor("#E1615D")));
        addSlide(SlideFragment.newInstance("Trendy Products",
                getString(R.string.onboarding_second),
                R.drawable.slide_2,
                Color.parseColor("#8A63B3"))
        );
        setFadeAnimation();
        showSkipButton(true);
        // Shows the next/done button, so the user can reach onDonePressed without skipping.
        setProgressButtonEnabled(true);
    }

    @Override
    public void onSkipPressed() {
        loadMainActivity();
    }

    @Override
    public void onDonePressed() {
        loadMainActivity();
    }

    @Override
    public void onSlideChanged() {

    }

    @Override
    public void onNextPressed() {

    }

    private void loadMainActivity() {
        Intent intent = new Intent(this, DispatchActivity.class);
        startActivity(intent);
        // Back on the next screen must not return to the slides.
        finish();
    }
}
