/*
 * Checks the launch path. RedirectingActivity sends a first start to IntroActivity and later
 * starts to DispatchActivity or MainActivity, depending on sign-in. The intro's Done and Skip
 * buttons both lead to DispatchActivity, and DispatchActivity signs in and writes the user's
 * followed channels. Each test starts from the sample data with no user signed in. route polls for
 * both the started intent and finishing rather than assuming they happen inside setup. The
 * dispatch tests control when the main looper runs, to tell what happened before and after the
 * posted sign-in.
 */
package com.velvador.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.FirebaseDatabase;
import com.velvador.android.R;
import com.velvador.android.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class LaunchFlowTest {

    @Before
    public void setUp() {
        // Signs out but never signs in. Robolectric resets shared preferences between tests, so
        // hanaFirstStart starts absent.
        TestSupport.loadSampleData();
    }

    @Test // First start opens the intro, clears hanaFirstStart and finishes
    public void firstStartOpensIntro() throws Exception {
        assertEquals(IntroActivity.class.getName(), route());
        // The default is true, so this passes only if the key was actually written as false.
        assertFalse(prefs().getBoolean("hanaFirstStart", true));
    }

    @Test // Later starts open MainActivity when signed in, else DispatchActivity
    public void laterStartRoutesBySignIn() throws Exception {
        // commit writes synchronously, so the flag is set before the route starts.
        prefs().edit().putBoolean("hanaFirstStart", false).commit();
        assertEquals(DispatchActivity.class.getName(), route());
        // Same preferences, now with a user signed in, so sign-in is the only thing that changed
        // between the two routes.
        TestSupport.signIn();
        assertEquals(MainActivity.class.getName(), route());
    }

    @Test // Two slides with their titles and texts; Done opens DispatchActivity
    public void slidesThenDone() {
        IntroActivity a = Robolectric.buildActivity(IntroActivity.class).setup().get();
        TestSupport.idle(a);
        assertEquals(Arrays.asList("Simplified", a.getString(R.string.onboarding_first)), slide(a));
        // Next moves the pager. Idling lets the page change run before the current item is read.
        a.findViewById(com.github.paolorotolo.appintro.R.id.next).performClick();
        TestSupport.idle(a);
        assertEquals(Arrays.asList("Trendy Products", a.getString(R.string.onboarding_second)), slide(a));
        View done = a.findViewById(com.github.paolorotolo.appintro.R.id.done);
        // Done must be visible on the second slide, which is the last one.
        assertTrue(done.isShown());
        done.performClick();
        assertEquals(DispatchActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test // Skip opens DispatchActivity
    public void skipOpensDispatch() {
        IntroActivity a = Robolectric.buildActivity(IntroActivity.class).setup().get();
        a.findViewById(com.github.paolorotolo.appintro.R.id.skip).performClick();
        assertEquals(DispatchActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test // Signs in; once that completes, follows the suggested channels, opens MainActivity, finishes
    public void dispatchSignsInAndFollowsSuggested() {
        // Clearing user_channels means the final assert proves DispatchActivity wrote that entry
        // itself.
        FirebaseDatabase.getInstance().getReference().child("user_channels").setValue(null);
        // Only create runs, and nothing idles the looper before the next three asserts. They
        // confirm that sign-in has not yet completed and nothing has been started.
        Activity a = Robolectric.buildActivity(DispatchActivity.class).create().get();
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        assertNull(shadowOf(a).getNextStartedActivity());
        assertFalse(a.isFinishing());
        // TestSupport.read idles the main looper, which also runs the posted sign-in and what
        // follows it. That is why a current user exists on the next line.
        assertNull(TestSupport.read("users")); // read as it is now, before the posted sign-in runs
        String uid = FirebaseAuth.getInstance().getCurrentUser().getUid();
        assertEquals(MainActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertTrue(a.isFinishing());
        // keySet's toString lists the ids in the returned map's iteration order, so this expects
        // all three suggested ids in that order.
        assertEquals("[UCaliceBeauty, UCbellaGlow, UCcoraLooks]", channels(uid));
        assertEquals(true, TestSupport.read("users/" + uid + "/config/addedSuggestedChannel"));
        assertEquals("Cora Looks", ((Map<?, ?>) TestSupport.read("user_channels/UCcoraLooks")).get("name"));
    }

    @Test // A second run keeps the user and does not add back an unfollowed channel
    public void secondDispatchKeepsUnfollow() {
        String uid = TestSupport.signIn();
        // The first dispatch follows the suggested channels for the already signed-in user. The
        // idle lets those writes finish before one is removed.
        Robolectric.buildActivity(DispatchActivity.class).setup();
        TestSupport.idle(null);
        FirebaseDatabase.getInstance().getReference().child("users/" + uid + "/channels/UCbellaGlow").setValue(null);
        Robolectric.buildActivity(DispatchActivity.class).setup();
        TestSupport.idle(null);
        // The uid check shows the second run kept the existing user instead of signing in a new
        // one.
        assertEquals(uid, FirebaseAuth.getInstance().getCurrentUser().getUid());
        assertEquals("[UCaliceBeauty, UCcoraLooks]", channels(uid));
    }

    private static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    /** Starts RedirectingActivity, waits until it finished, gives the activity it opened. */
    private static String route() throws Exception {
        Activity a = Robolectric.buildActivity(RedirectingActivity.class).setup().get();
        // If nextStartedActivity returns null after its wait, getComponent throws and the test
        // fails here.
        String next = TestSupport.nextStartedActivity().getComponent().getClassName();
        // Up to 100 waits of 20 ms each (about two seconds) for finish to be called. The assert
        // below fails if it never is.
        for (int i = 0; i < 100 && !a.isFinishing(); i++) {
            Thread.sleep(20);
        }
        assertTrue(a.isFinishing());
        return next;
    }

    private static List<String> slide(IntroActivity a) {
        // Reads only the slide the pager currently shows.
        return TestSupport.texts(a.getSlides().get(a.getPager().getCurrentItem()).getView());
    }

    private static String channels(String uid) {
        // Gives just the followed channel ids in bracket form, for example [a, b], matching what
        // the asserts compare against.
        return ((Map<?, ?>) TestSupport.read("users/" + uid + "/channels")).keySet().toString();
    }

}
