/*
 * Robolectric tests for the product detail screen, started through ProductDetailActivity with
 * prodEye2 as its product_id extra. The screen's RecyclerView has a header row at position 0
 * followed by video cards. Rows are fetched through ProductListFragmentTest.item, which scrolls
 * and idles until the holder exists. The like path in the database is built per test from the
 * signed-in uid, so a test can preset or read it. Header button taps are checked through the next
 * started intent.
 */
package com.velvador.android.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.SearchManager;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.firebase.database.FirebaseDatabase;
import com.velvador.android.R;
import com.velvador.android.TestSupport;
import com.velvador.android.activity.ProductDetailActivity;
import com.velvador.android.activity.ProductFavoriteActivity;
import com.velvador.android.activity.VideoDetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ProductDetailFragmentTest {
    /**
     * This user's like node for prodEye2 in the database; it is true when liked and absent when
     * not.
     */
    private String like;
    private Activity activity;
    private RecyclerView list;

    @Before
    public void setUp() {
        TestSupport.loadSampleData();
        like = "users/" + TestSupport.signIn() + "/products/prodEye2";
    }

    private void start() {
        activity = Robolectric.buildActivity(ProductDetailActivity.class,
                new Intent().putExtra("product_id", "prodEye2")).setup().get();
        // Idling lets the product and its videos load before the list is looked up.
        TestSupport.idle(activity);
        list = (RecyclerView) activity.findViewById(R.id.cardList);
    }

    private View item(int position) {
        return ProductListFragmentTest.item(activity, list, position);
    }

    private String text(int position, int id) {
        return ((TextView) item(position).findViewById(id)).getText().toString();
    }

    /**
     * The review and search buttons live on row 0. Idling after the click lets any queued start
     * run before the intent is read.
     */
    private Intent tap(int id) throws InterruptedException {
        item(0).findViewById(id).performClick();
        TestSupport.idle(activity);
        return TestSupport.nextStartedActivity();
    }

    // Name, price, Save writes the like, video cards newest first open the video, Up result.
    @Test
    public void showsProductAndItsVideos() throws Exception {
        start();
        assertEquals("Nude Eye Palette", text(0, R.id.productName));
        assertEquals("$38.0", text(0, R.id.productPrice));
        assertEquals("Save", text(0, R.id.saveText));
        assertEquals(1, ((ViewGroup) item(0).findViewById(R.id.availableContainer)).getChildCount());
        // Three rows: the header plus two video cards, with the newer video first.
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("Smoky eye for beginners", text(1, R.id.videoTitle));
        assertEquals("Soft glam for every day", text(2, R.id.videoTitle));
        // One tap on the save container both flips the label and writes true under the like path.
        item(0).findViewById(R.id.buttonLikeContainer).performClick();
        assertEquals("Saved", text(0, R.id.saveText));
        assertEquals(Boolean.TRUE, TestSupport.read(like));
        item(1).findViewById(R.id.card_view).performClick();
        Intent intent = TestSupport.nextStartedActivity();
        assertEquals(VideoDetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("vidCora01", intent.getStringExtra("videoId"));
        assertEquals("Smoky eye for beginners", intent.getStringExtra("videoTitle"));
        // Pressing Up sets RESULT_OK together with a potentialProductChange extra on the result
        // intent.
        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(shadowOf(activity).getResultIntent().hasExtra("potentialProductChange"));
    }

    // A liked product opens Saved and unsaves; review/search buttons and favourite menu start their intents.
    @Test
    public void headerButtonsAndMenu() throws Exception {
        // Presetting the like before start makes the header open in the Saved state.
        FirebaseDatabase.getInstance().getReference().child(like).setValue(true);
        start();
        assertEquals("Saved", text(0, R.id.saveText));
        item(0).findViewById(R.id.buttonLikeContainer).performClick();
        assertEquals("Save", text(0, R.id.saveText));
        // Unsaving removes the like node rather than writing false.
        assertNull(TestSupport.read(like));
        // Both review buttons start ACTION_VIEW with the product name in a search query, spaces
        // turned into plus signs. The search button instead uses ACTION_WEB_SEARCH with " reviews"
        // appended to the name.
        Intent intent = tap(R.id.subReddit);
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("http://www.temptalia.com/?s=Nude+Eye+Palette", intent.getDataString());
        assertEquals("http://www.makeupalley.com/search.asp?q=Nude+Eye+Palette", tap(R.id.mua).getDataString());
        intent = tap(R.id.searchGoogle);
        assertEquals(Intent.ACTION_WEB_SEARCH, intent.getAction());
        assertEquals("Nude Eye Palette reviews", intent.getStringExtra(SearchManager.QUERY));
        shadowOf(activity).clickMenuItem(R.id.action_favorite);
        assertEquals(ProductFavoriteActivity.class.getName(), TestSupport.nextStartedActivity().getComponent().getClassName());
    }
}
