/*
 * Checks MainActivity's home screen and FilterActivity against the sample data, with a fresh
 * signed-in user for each test. The home test looks up fragments by container id and follows the
 * favourite menu item. The filter tests start FilterActivity with a comma-separated FilterState
 * extra and read check boxes off the laid-out rows. They then inspect the result code and intent
 * the activity sets before finishing.
 */
package com.velvador.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;

import com.velvador.android.R;
import com.velvador.android.TestSupport;
import com.velvador.android.fragment.GuruSelectionFragment;
import com.velvador.android.fragment.LatestTrendFragment;
import com.velvador.android.fragment.ProductListFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class HomeAndFilterTest {

    @Before
    public void setUp() {
        // loadSampleData signs out before filling the database, so the sign-in that follows starts
        // from no user.
        TestSupport.loadSampleData();
        TestSupport.signIn();
    }

    @Test // Home hosts trends, suggested products and gurus; favourite opens ProductFavoriteActivity
    public void homeHostsFragmentsAndOpensFavorites() {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Idling runs posted fragment work and lays out the window before the fragments are looked
        // up by container id.
        TestSupport.idle(a);
        FragmentManager fm = a.getFragmentManager();
        assertTrue(fm.findFragmentById(R.id.trend_container) instanceof LatestTrendFragment);
        assertTrue(fm.findFragmentById(R.id.gurus_container) instanceof GuruSelectionFragment);
        ProductListFragment products = (ProductListFragment) fm.findFragmentById(R.id.products_container);
        assertEquals(View.VISIBLE, products.getView().findViewById(R.id.refineButton).getVisibility());
        shadowOf(a).clickMenuItem(R.id.action_favorite);
        // The shadow's queue is read directly, with no waiting, so the menu click must start the
        // activity synchronously.
        assertEquals(ProductFavoriteActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test // Lists the suggested channels, those in the extra checked; returns the checked ids
    public void filterReturnsCheckedIds() {
        Activity a = filter("UCaliceBeauty,UCcoraLooks");
        RecyclerView list = (RecyclerView) a.findViewById(R.id.cardList);
        // Rows are read from the laid-out list, so all three must fit in the 1080 by 1920 window
        // that idle uses.
        assertEquals(Arrays.asList("Alice Beauty", "Bella Glow", "Cora Looks"), TestSupport.texts(list));
        assertTrue(box(list, 0).isChecked());
        assertFalse(box(list, 1).isChecked());
        assertTrue(box(list, 2).isChecked());
        // Clicking row 1 checks the second channel, and clicking row 2 unchecks the third. The
        // checked ids become the first two.
        box(list, 1).performClick();
        box(list, 2).performClick();
        shadowOf(a).clickMenuItem(R.id.action_filter);
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        // Expected format: the checked ids in row order, each followed by a comma, including the
        // last one.
        assertEquals("UCaliceBeauty,UCbellaGlow,", shadowOf(a).getResultIntent().getStringExtra("filters"));
        assertTrue(a.isFinishing());
    }

    @Test // Up cancels without filters
    public void filterUpCancels() {
        Activity a = filter("UCbellaGlow");
        shadowOf(a).clickMenuItem(android.R.id.home);
        assertEquals(Activity.RESULT_CANCELED, shadowOf(a).getResultCode());
        // The result intent exists but carries no filters extra.
        assertFalse(shadowOf(a).getResultIntent().hasExtra("filters"));
        assertTrue(a.isFinishing());
    }

    /**
     * setup runs create through resume. Idling then lets the list load and lays its rows out, so
     * box can find them.
     */
    private static Activity filter(String state) {
        Activity a = Robolectric.buildActivity(FilterActivity.class,
                new Intent().putExtra("FilterState", state)).setup().get();
        TestSupport.idle(a);
        return a;
    }

    /**
     * Uses the RecyclerView's attached children, so a row index is valid only for rows currently
     * laid out.
     */
    private static CheckBox box(RecyclerView list, int row) {
        return (CheckBox) list.getChildAt(row).findViewById(R.id.guruCheckBox);
    }
}
