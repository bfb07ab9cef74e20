/*
 * Robolectric tests for LatestTrendFragment over the sample database. Every test first loads the
 * data and signs in, then either starts MainActivity and takes the fragment from trend_container,
 * or hosts the fragment alone in a plain activity. Slots are read through fixed ids: v1 to v4 for
 * video cards and p1 to p5 for products. Taps are checked through the next started-activity intent
 * from TestSupport. Deleting sample records changes the counts the fragment receives, which is how
 * the placeholder case is produced.
 */
package com.velvador.android.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.firebase.database.FirebaseDatabase;
import com.velvador.android.R;
import com.velvador.android.TestSupport;
import com.velvador.android.activity.MainActivity;
import com.velvador.android.activity.MoreProductsActivity;
import com.velvador.android.activity.MoreVideosActivity;
import com.velvador.android.activity.ProductDetailActivity;
import com.velvador.android.activity.VideoDetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LatestTrendFragmentTest {

    @Before
    public void setUp() {
        TestSupport.loadSampleData();
        TestSupport.signIn();
    }

    /**
     * Idling after setup lets the database answers arrive, so the slots are filled before the view
     * is returned.
     */
    private View start() {
        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestSupport.idle(activity);
        return activity.getFragmentManager().findFragmentById(R.id.trend_container).getView();
    }

    /**
     * Looks inside the given card first, because every video card reuses the same inner ids such
     * as videoTitle.
     */
    private static String text(View root, int card, int id) {
        return ((TextView) root.findViewById(card).findViewById(id)).getText().toString();
    }

    /**
     * Returns the activity the click started, so callers can read its class and extras.
     */
    private static Intent tap(View root, int id) throws InterruptedException {
        root.findViewById(id).performClick();
        return TestSupport.nextStartedActivity();
    }

    // Newest 5 products / 4 videos fill the slots, each opens its screen; "more" labels open lists.
    @Test
    public void fillsSlotsAndOpensScreens() throws Exception {
        View root = start();
        assertEquals("Glowing skin routine", text(root, R.id.v1, R.id.videoTitle));
        assertEquals("Bella Glow", text(root, R.id.v1, R.id.guruName));
        assertEquals("Brown liner and lashes", text(root, R.id.v4, R.id.videoTitle));
        // With the sample data, p1 opens prodEye2 and p5 opens prodLip3, the first and last of the
        // five product slots.
        Intent intent = tap(root, R.id.p1);
        assertEquals(ProductDetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("prodEye2", intent.getStringExtra("product_id"));
        assertEquals("prodLip3", tap(root, R.id.p5).getStringExtra("product_id"));
        // The click target is the card_view inside the v2 card, so the lookup starts from that
        // card instead of the root.
        intent = tap(root.findViewById(R.id.v2), R.id.card_view);
        assertEquals(VideoDetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("vidCora01", intent.getStringExtra("videoId"));
        assertEquals(MoreProductsActivity.class.getName(), tap(root, R.id.moreProducts).getComponent().getClassName());
        assertEquals(MoreVideosActivity.class.getName(), tap(root, R.id.moreVideos).getComponent().getClassName());
    }

    // Answers that come after the screen was left still fill the slots, without a crash.
    @Test
    public void answersAfterLeavingFillSlots() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LatestTrendFragment fragment = LatestTrendFragment.newInstance();
        // commitNow attaches the fragment synchronously, so getView is already set. It is removed
        // before any idling, so the database answers only arrive after the fragment has gone.
        activity.getFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        View root = fragment.getView();
        activity.getFragmentManager().beginTransaction().remove(fragment).commitNow();
        TestSupport.idle(null);
        // A click listener on p1 shows that the product slot was bound even though the fragment
        // had been removed.
        assertTrue(root.findViewById(R.id.p1).hasOnClickListeners());
        assertEquals("Glowing skin routine", text(root, R.id.v1, R.id.videoTitle));
    }

    // Other counts than 5 products / 4 videos keep the placeholders; taps do nothing.
    @Test
    public void otherCountKeepsPlaceholders() throws Exception {
        // Deleting five products and two videos leaves counts other than five and four, so neither
        // group of slots is filled.
        for (String id : new String[] {"product/prodLip1", "product/prodLip2", "product/prodEye1",
                "product/prodEye2", "product/prodFace1", "video/vidAlice01", "video/vidCora02"}) {
            FirebaseDatabase.getInstance().getReference().child("parse_" + id).setValue(null);
        }
        View root = start();
        assertEquals("", text(root, R.id.v1, R.id.videoTitle));
        root.findViewById(R.id.p1).performClick();
        root.findViewById(R.id.v1).findViewById(R.id.card_view).performClick();
        TestSupport.idle(null);
        // No started activity shows that the taps on unfilled slots had nothing to open.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
