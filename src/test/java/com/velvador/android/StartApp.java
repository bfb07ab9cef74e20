/*
 * Walks the app from a launcher intent through every screen it opens until MainActivity, printing
 * each screen's visible text, then prints MainActivity again after selecting each tab past the
 * first. The database is filled from stubs/data/firebase.json through a system property. The video
 * data comes from a YouTubeDataServer whose root URL is passed the same way. Both properties are
 * set before the first activity is built. The server is stopped in finally, so a failure partway
 * through the walk still shuts it down.
 */
package com.velvador.android;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TabLayout;

import com.velvador.android.activity.IntroActivity;
import com.velvador.android.activity.MainActivity;
import com.velvador.android.activity.RedirectingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import stubs.youtube.YouTubeDataServer;

/**
 * Starts the app as the launcher does, with the stand-ins filled from stubs/data, and prints each
 * screen it opens. Run by the README's start command only (surefire excludes it).
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        System.setProperty("firebase.stub.data", "stubs/data/firebase.json");
        YouTubeDataServer youtube = new YouTubeDataServer(new File("stubs/data/youtube.json"));
        youtube.start(0);
        System.setProperty("youtube.root.url", youtube.getRootUrl());
        try {
            Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
            Activity activity = Robolectric.buildActivity(RedirectingActivity.class, intent).setup().get();
            print(activity);
            // The walk ends at MainActivity, or when nextStartedActivity returns null after its
            // wait, so a screen that opens nothing ends the loop instead of hanging it.
            while (!(activity instanceof MainActivity) && (intent = TestSupport.nextStartedActivity()) != null) {
                // The class named in the started intent is loaded by name and built with that same
                // intent, so its extras reach the next screen.
                Class<? extends Activity> next = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
                activity = Robolectric.buildActivity(next, intent).setup().get();
                print(activity);
                if (activity instanceof IntroActivity) {
                    System.out.println("  (pressing Skip)");
                    // Clicking Skip makes the intro start its next screen, which the next loop
                    // pass picks up through nextStartedActivity.
                    activity.findViewById(com.github.paolorotolo.appintro.R.id.skip).performClick();
                }
            }
            TabLayout tabs = (TabLayout) activity.findViewById(R.id.tabs);
            // Starts at 1 because tab 0 is the one already printed. tabs is null when the final
            // screen has no R.id.tabs view, and then nothing more is printed.
            for (int i = 1; tabs != null && i < tabs.getTabCount(); i++) {
                tabs.getTabAt(i).select();
                print(activity);
            }
        } finally {
            youtube.stop();
        }
    }

    private static void print(Activity activity) {
        // Idles first, so text filled in by posted callbacks is already there when it is printed.
        TestSupport.idle(activity);
        System.out.println("== " + activity.getClass().getSimpleName());
        for (String text : TestSupport.texts(activity.getWindow().getDecorView())) {
            System.out.println("  " + text);
        }
    }
}
