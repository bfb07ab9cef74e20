/*
 * Helpers the Robolectric tests share: resetting the sample database, signing in, pumping the main
 * looper, waiting for started activities, and collecting on-screen text. idle is the
 * synchronisation point the others build on. signIn and read start asynchronous work and call it
 * before returning their result. texts walks a view tree, while rowTexts binds every adapter row
 * itself, so both yield plain string lists to assert on. All state lives in the shared
 * FirebaseAuth and FirebaseDatabase instances, so a test must call loadSampleData before relying
 * on any of it.
 */
package com.velvador.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * What the tests and the start example share: the sample data, the main looper, the screen's text.
 */
public class TestSupport {

    /** Fills the database stand-in with the sample data, signed out. */
    public static void loadSampleData() {
        // Signing out first means each test starts with no current user, whatever an earlier test
        // left behind.
        FirebaseAuth.getInstance().signOut();
        FirebaseDatabase.getInstance().getReference()
                .setValue(FirebaseDatabase.readJson("stubs/data/firebase.json"));
    }

    /** Signs in, waits until the sign-in completed, gives the new user's uid. */
    public static String signIn() {
        FirebaseAuth.getInstance().signInAnonymously();
        // Without idling, the posted sign-in may not have completed, and getCurrentUser could
        // still be null on the next line.
        idle(null);
        return FirebaseAuth.getInstance().getCurrentUser().getUid();
    }

    /** Runs what is posted to the main thread, and what that posts, then lays the window out. */
    public static void idle(Activity activity) {
        // Idled five times, so work posted by callbacks that ran in an earlier pass also gets run.
        for (int i = 0; i < 5; i++) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        if (activity != null) {
            View root = activity.getWindow().getDecorView();
            // Measures at a fixed 1080 by 1920 with EXACTLY. Views then get a size and
            // RecyclerViews attach rows before texts or getChildAt read them.
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 1080, 1920);
            // Idles once more for anything that layout posted.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The value stored at the path, read through the database stand-in's own API. */
    public static Object read(String path) {
        // A one-slot array, because the anonymous listener can only write through a captured final
        // reference.
        final Object[] value = new Object[1];
        FirebaseDatabase.getInstance().getReference().child(path).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                value[0] = snapshot.getValue();
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        });
        // Idling lets the listener run. If it never runs, value[0] stays null, which is the same
        // result as a path that holds nothing.
        idle(null);
        return value[0];
    }

    /** The next activity the app started, waiting for one started off the main thread. */
    public static Intent nextStartedActivity() throws InterruptedException {
        // Polls up to 100 times, 50 ms apart (about five seconds), idling the looper each time so
        // work handed back to the main thread can run. A null result means nothing was started in
        // that time.
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (intent != null) {
                return intent;
            }
            Thread.sleep(50);
        }
        return null;
    }

    /** The text of the given view in every row the list's adapter holds, each row bound anew. */
    @SuppressWarnings("unchecked")
    public static List<String> rowTexts(RecyclerView list, int textViewId) {
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = list.getAdapter();
        List<String> texts = new ArrayList<>();
        // Each row gets a fresh view holder of view type 0 and is bound directly, so every item is
        // read even if the RecyclerView laid out only some. This requires one view type whose
        // layout holds textViewId.
        for (int i = 0; i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder row = adapter.createViewHolder(list, 0);
            adapter.bindViewHolder(row, i);
            texts.add(((TextView) row.itemView.findViewById(textViewId)).getText().toString());
        }
        return texts;
    }

    /** The text of every shown TextView, in layout order. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        // isShown is false for a hidden view or any view under a hidden parent, so the whole
        // subtree adds nothing.
        if (!view.isShown()) {
            return texts;
        }
        // Empty text is skipped. Buttons and check boxes are TextView subclasses, so their labels
        // count too.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                // Depth-first, parent before children, children in index order. For example, a
                // group holding text A followed by a group holding B gives [A, B].
                texts.addAll(texts(group.getChildAt(i)));
            }
        }
        return texts;
    }
}
