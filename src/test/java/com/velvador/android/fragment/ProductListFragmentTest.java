/*
 * Robolectric tests for ProductListFragment in each host: the home screen's second tab,
 * MoreProductsActivity, VideoDetailActivity, and a bare activity given a ProductSource and video
 * id through host. Every test loads sample data and signs in first. start or host then sets the
 * shared activity, root and list fields, so one of them must run before any helper. Filtering
 * finishes off the main thread, so names polls the adapter count, and item scrolls and idles until
 * a holder exists. refine drives a real FilterActivity and hands its result back through
 * receiveResult.
 */
package com.velvador.android.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.firebase.database.FirebaseDatabase;
import com.velvador.android.R;
import com.velvador.android.TestSupport;
import com.velvador.android.activity.FilterActivity;
import com.velvador.android.activity.MainActivity;
import com.velvador.android.activity.MoreProductsActivity;
import com.velvador.android.activity.ProductDetailActivity;
import com.velvador.android.activity.VideoDetailActivity;
import com.velvador.android.common.FilterTag;
import com.velvador.android.model.ProductSource;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TreeSet;

@RunWith(RobolectricTestRunner.class)
public class ProductListFragmentTest {
    private String uid;
    private Activity activity;
    private View root;
    private RecyclerView list;

    @Before
    public void setUp() {
        TestSupport.loadSampleData();
        uid = TestSupport.signIn();
    }

    /**
     * On MainActivity the list sits on tab 1, so that tab is selected before idling; other hosts
     * show it directly. container is the fragment container id, which differs per activity.
     */
    private void start(Class<? extends Activity> type, Intent intent, int container) {
        activity = Robolectric.buildActivity(type, intent).setup().get();
        if (activity instanceof MainActivity) {
            ((TabLayout) activity.findViewById(R.id.tabs)).getTabAt(1).select();
        }
        TestSupport.idle(activity);
        root = activity.getFragmentManager().findFragmentById(container).getView();
        list = (RecyclerView) root.findViewById(R.id.productList);
    }

    /**
     * The fragment is added with a plain commit, so the idle is what attaches it. root is then
     * reached from the list's root view, since the fragment went into the activity's content.
     */
    private void host(ProductSource source, String youtubeId) {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.getFragmentManager().beginTransaction()
                .add(android.R.id.content, ProductListFragment.newInstance(source, youtubeId)).commit();
        TestSupport.idle(activity);
        root = activity.findViewById(R.id.productList).getRootView();
        list = (RecyclerView) root.findViewById(R.id.productList);
    }

    /** Row at position; retried, as a late image load may lay the list out again. */
    static View item(Activity activity, RecyclerView list, int position) {
        // Up to nine rounds of scroll, idle and look up. If every round misses, holder stays null
        // and reading itemView fails the test.
        RecyclerView.ViewHolder holder = null;
        for (int i = 0; holder == null && i < 9; i++) {
            list.scrollToPosition(position);
            TestSupport.idle(activity);
            holder = list.findViewHolderForAdapterPosition(position);
        }
        return holder.itemView;
    }

    private static String name(View row) {
        return ((TextView) row.findViewById(R.id.productName)).getText().toString();
    }

    /** Product names, once count rows (filtering runs off the main thread). */
    private List<String> names(int count) throws InterruptedException {
        // Polls at most 100 times with 50 ms sleeps, about five seconds, then reads whatever count
        // is there; a mismatch then surfaces in the caller's assertion.
        for (int i = 0; i < 100 && list.getAdapter().getItemCount() != count; i++) {
            Thread.sleep(50);
            TestSupport.idle(activity);
        }
        List<String> names = new ArrayList<>();
        // Each name is read through item, so rows that are off screen are scrolled into view
        // first.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            names.add(name(item(activity, list, i)));
        }
        return names;
    }

    /**
     * Finds a row by its displayed name. An absent name gives index -1, which item can never find.
     */
    private View row(String name) throws InterruptedException {
        return item(activity, list, names(list.getAdapter().getItemCount()).indexOf(name));
    }

    /**
     * Compares icons by the resource id the drawable was created from, as recorded by the shadow.
     */
    private static int heart(View row) {
        return shadowOf(((ImageButton) row.findViewById(R.id.btnLike)).getDrawable()).getCreatedFromResId();
    }

    /**
     * Taps refine, checks the filter state the request carries, runs FilterActivity with it, taps
     * the gurus at the given rows and the filter action, and hands the result back to the home screen.
     */
    private void refine(String state, int... guruRows) {
        root.findViewById(R.id.refineButton).performClick();
        // The refine tap must start FilterActivity for a result. Its FilterState extra carries the
        // currently picked guru ids, each followed by a comma, or is empty when none are picked.
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(FilterActivity.class.getName(), request.intent.getComponent().getClassName());
        assertEquals(state, request.intent.getStringExtra("FilterState"));
        Activity filter = Robolectric.buildActivity(FilterActivity.class, request.intent).setup().get();
        TestSupport.idle(filter);
        RecyclerView gurus = (RecyclerView) filter.findViewById(R.id.cardList);
        for (int row : guruRows) {
            // Rows are picked by child position in the laid-out guru list, so each tap toggles
            // whichever guru FilterActivity shows at that position.
            gurus.getChildAt(row).findViewById(R.id.guruCheckBox).performClick();
        }
        shadowOf(filter).clickMenuItem(R.id.action_filter);
        // FilterActivity's result code and intent are fed back to the home activity, which applies
        // the new guru filter.
        shadowOf(activity).receiveResult(request.intent, shadowOf(filter).getResultCode(), shadowOf(filter).getResultIntent());
    }

    private int refineColor() {
        return ((ColorDrawable) root.findViewById(R.id.refineButton).getBackground()).getColor();
    }


    private String emptyMessage() {
        TextView message = (TextView) root.findViewById(R.id.empty_message);
        // Returns null while the message view is hidden, so callers can assert that it is gone.
        return message.isShown() ? message.getText().toString() : null;
    }

    // By priority, liked with the red heart, one button per type, guru icons within their bar;
    // a row tap opens the product.
    @Test
    public void suggestedListsByPriority() throws Exception {
        // The preset like makes Nude Eye Palette show the red heart.
        FirebaseDatabase.getInstance().getReference().child("users/" + uid + "/products/prodEye2").setValue(true);
        // Twenty channel entries with the same local icon give Shine Lip Gloss many guru icons, to
        // check how its icon bar lays them out.
        for (int i = 0; i < 20; i++) {
            FirebaseDatabase.getInstance().getReference().child("parse_product/prodLip2/channels/UCguru" + i)
                    .setValue("android.resource://com.velvador.android/drawable/ic_user");
        }
        start(MainActivity.class, null, R.id.products_container);
        assertEquals(Arrays.asList("Shine Lip Gloss", "Nude Eye Palette", "Matte Lipstick", "Daily Hydrating Cream",
                "Volume Mascara", "Satin Lipstick", "Rose Powder Blush", "Blending Face Brush"), names(8));
        assertEquals(R.drawable.ic_heart_red, heart(row("Nude Eye Palette")));
        assertEquals(R.drawable.ic_heart_outline_grey, heart(row("Shine Lip Gloss")));
        LinearLayout icons = (LinearLayout) row("Shine Lip Gloss").findViewById(R.id.guruIconBar);
        // Idling after fetching the row lets the icon bar lay out before widths are compared.
        TestSupport.idle(activity);
        assertTrue(icons.getChildCount() > 1);
        // The last icon's right edge must not pass the bar's width, so no added icon is placed
        // beyond the bar.
        assertTrue(icons.getChildAt(icons.getChildCount() - 1).getRight() <= icons.getWidth());
        assertEquals(Arrays.asList("All", "Eyes", "Face", "Lip", "Skin care", "Others"),
                TestSupport.texts(root.findViewById(R.id.radio_group)));
        row("Satin Lipstick").findViewById(R.id.productName).performClick();
        Intent intent = TestSupport.nextStartedActivity();
        assertEquals(ProductDetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("prodLip3", intent.getStringExtra("product_id"));
    }

    // Type and guru filters (picked in FilterActivity) combine; refine button accent while a
    // guru filter is on; none left: general message.
    @Test
    public void filtersCombine() throws Exception {
        start(MainActivity.class, null, R.id.products_container);
        // Type filter buttons are found by their FilterTag view tag.
        root.findViewWithTag(FilterTag.Lips).performClick();
        assertEquals(Arrays.asList("Shine Lip Gloss", "Matte Lipstick", "Satin Lipstick"), names(3));
        // No guru has been picked yet, so the state is empty; row 0 is checked. Combined with
        // Lips, this leaves two products.
        refine("", 0);
        assertEquals(Arrays.asList("Matte Lipstick", "Satin Lipstick"), names(2));
        assertEquals(activity.getResources().getColor(R.color.accent), refineColor());
        // Switching the type back to ALL keeps the guru filter, which gives four products across
        // types.
        root.findViewWithTag(FilterTag.ALL).performClick();
        assertEquals(Arrays.asList("Nude Eye Palette", "Matte Lipstick", "Satin Lipstick", "Rose Powder Blush"), names(4));
        // The state now holds the guru picked before. Tapping row 0 unchecks it and tapping row 1
        // checks the next guru, and with EYES the list becomes empty.
        refine("UCaliceBeauty,", 0, 1);
        root.findViewWithTag(FilterTag.EYES).performClick();
        assertTrue(names(0).isEmpty());
        assertEquals(activity.getString(R.string.empty_message_general), emptyMessage());
        // Tapping row 1 unchecks the only picked guru, so no guru filter is left and EYES alone
        // gives two products.
        refine("UCbellaGlow,", 1);
        assertEquals(Arrays.asList("Nude Eye Palette", "Volume Mascara"), names(2));
        // With no guru checked, the refine button returns to the light background.
        assertEquals(activity.getResources().getColor(R.color.background_light), refineColor());
        assertNull(emptyMessage());
    }

    // A video's products with their colour; colour "" hides the colour box; once the list is
    // gone, product changes no longer reach it.
    @Test
    public void videoListsItsProducts() throws Exception {
        // VideoDetailActivity hosts the list in product_fragment and takes the video through its
        // videoId extra.
        start(VideoDetailActivity.class, new Intent().putExtra("videoId", "vidAlice02"), R.id.product_fragment);
        // The names are compared as a sorted set, so row order is not part of this check.
        assertEquals("[Rose Powder Blush, Satin Lipstick]", new TreeSet<>(names(2)).toString());
        assertEquals("Cherry", ((TextView) row("Satin Lipstick").findViewById(R.id.productColor)).getText().toString());
        assertEquals(View.VISIBLE, row("Satin Lipstick").findViewById(R.id.productColorContainer).getVisibility());
        // An empty colour makes the box INVISIBLE here, so it keeps its space, while the
        // horizontal strip uses GONE.
        assertEquals(View.INVISIBLE, row("Rose Powder Blush").findViewById(R.id.productColorContainer).getVisibility());
        activity.getFragmentManager().beginTransaction()
                .remove(activity.getFragmentManager().findFragmentById(R.id.product_fragment)).commitNow();
        // Renaming a product after the fragment's removal must leave the old adapter alone. The
        // count stays 2 and idling raises no error.
        FirebaseDatabase.getInstance().getReference().child("parse_product/prodLip3/name").setValue("Satin Lipstick 2");
        TestSupport.idle(null);
        assertEquals(2, list.getAdapter().getItemCount());
    }

    // The horizontal strip lists the video's products in one row (swiped through), without colour boxes.
    @Test
    public void horizontalListsVideoProducts() throws Exception {
        host(ProductSource.VIDEO_HORIZONTAL, "vidCora01");
        assertEquals(LinearLayoutManager.class, list.getLayoutManager().getClass());
        assertEquals(LinearLayoutManager.HORIZONTAL, ((LinearLayoutManager) list.getLayoutManager()).getOrientation());
        TreeSet<String> names = new TreeSet<>();
        // Names are gathered from the laid-out children over three page-width scrolls, because
        // only some rows fit on screen at once.
        for (int swipe = 0; swipe < 3; swipe++) {
            for (int i = 0; i < list.getChildCount(); i++) {
                names.add(name(list.getChildAt(i)));
                assertEquals(View.GONE, list.getChildAt(i).findViewById(R.id.productColorContainer).getVisibility());
            }
            // Scrolling by one list width moves a page, and the idle lets the newly shown children
            // bind.
            list.scrollBy(list.getWidth(), 0);
            TestSupport.idle(activity);
        }
        assertEquals("[Blending Face Brush, Nude Eye Palette, Volume Mascara]", names.toString());
    }

    // A missing video shows the video empty state.
    @Test
    public void emptyMessageForMissingVideo() throws Exception {
        // An unknown video id leads to the video-specific empty message rather than the general
        // one.
        host(ProductSource.VIDEO, "noSuchVideo");
        assertEquals(activity.getString(R.string.empty_message_video), emptyMessage());
    }

    // The heart writes / removes the like, swaps the icon and shows the snackbar.
    @Test
    public void heartLikesAndUnlikes() throws Exception {
        start(MoreProductsActivity.class, null, R.id.fragment_container);
        View like = row("Matte Lipstick").findViewById(R.id.btnLike);
        like.performClick();
        // idleFor moves the main looper clock on by a second, so delayed work queued by the like
        // runs before the checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        TestSupport.idle(activity);
        assertEquals(Boolean.TRUE, TestSupport.read("users/" + uid + "/products/prodLip1"));
        assertEquals(R.drawable.ic_heart_red, heart(like));
        View content = activity.findViewById(android.R.id.content);
        assertTrue(TestSupport.texts(content).contains(activity.getString(R.string.product_liked)));
        like.performClick();
        TestSupport.idle(activity);
        assertNull(TestSupport.read("users/" + uid + "/products/prodLip1"));
        assertEquals(R.drawable.ic_heart_outline_grey, heart(like));
        assertTrue(TestSupport.texts(content).contains(activity.getString(R.string.product_disliked)));
        like.performClick(); // like and unlike again within the spin: the heart ends grey
        like.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(R.drawable.ic_heart_outline_grey, heart(like));
    }
}
