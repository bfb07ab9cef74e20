/*
 * Checks the product lists against the sample data plus products a test adds under parse_product.
 * Each test gets a fresh signed-in user, and its uid is kept for the favourites path. Every screen
 * is started with setup and then idled. Names are read by binding each adapter row rather than
 * from laid-out views, so rows off screen are counted too.
 */
package com.velvador.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.velvador.android.R;
import com.velvador.android.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ProductScreensTest {

    /**
     * Set in setUp for each test. The favourites test writes liked ids under users/<uid>/products.
     */
    private String uid;

    @Before
    public void setUp() {
        TestSupport.loadSampleData();
        uid = TestSupport.signIn();
    }

    @Test // The 50 newest products, the oldest left out
    public void latestShowsFiftyNewest() {
        // Adds 43 products, new10 through new52. With the 8 valid sample products that makes 51,
        // one over the limit of 50, so exactly the oldest is dropped.
        for (int i = 10; i < 53; i++) {
            product("new" + i, "New " + i, "img", "https://shop.example.com/" + i);
        }
        List<String> names = names(start(MoreProductsActivity.class));
        assertEquals(50, names.size());
        assertTrue(names.contains("Shine Lip Gloss"));
        assertFalse(names.contains("Matte Lipstick"));
    }

    @Test // A product with no image or a link without host is left out
    public void latestLeavesOutInvalid() {
        product("bad1", "No Image", "", "https://shop.example.com/x");
        product("bad2", "No Host", "img", "shop.example.com/x");
        List<String> names = names(start(MoreProductsActivity.class));
        // Only the 8 valid sample products remain, because neither added product passes the image
        // and link checks.
        assertEquals(8, names.size());
        assertFalse(names.contains("No Image") || names.contains("No Host"));
    }

    @Test // The user's liked products; a liked id with no product is skipped
    public void favoritesListLiked() {
        DatabaseReference liked = FirebaseDatabase.getInstance().getReference().child("users/" + uid + "/products");
        liked.child("prodEye1").setValue(true);
        liked.child("prodSkin1").setValue(true);
        // gone names no product under parse_product, so only two names are expected.
        liked.child("gone").setValue(true);
        List<String> names = names(start(ProductFavoriteActivity.class));
        // Sorted, because the order the rows come in is not what this test checks.
        Collections.sort(names);
        assertEquals(Arrays.asList("Daily Hydrating Cream", "Volume Mascara"), names);
    }

    @Test // None liked shows the favourite empty message
    public void favoritesEmptyMessage() {
        Activity a = start(ProductFavoriteActivity.class);
        // texts skips hidden views, so the message must actually be shown, not just set.
        assertTrue(TestSupport.texts(a.getWindow().getDecorView()).contains(a.getString(R.string.empty_message_favorite)));
    }

    private static void product(String id, String name, String image, String link) {
        Map<String, Object> p = new HashMap<>();
        p.put("name", name);
        p.put("image", image);
        p.put("link", link);
        // createdAt ends with the id itself. The added products therefore compare by their ids'
        // string order, and two-digit numbers keep that order numeric.
        p.put("createdAt", "2027-01-01T00:00:" + id);
        FirebaseDatabase.getInstance().getReference().child("parse_product/" + id).setValue(p);
    }

    private static Activity start(Class<? extends Activity> type) {
        Activity a = Robolectric.buildActivity(type).setup().get();
        TestSupport.idle(a);
        return a;
    }

    /** The name of every product the list holds, each bound through its adapter. */
    private static List<String> names(Activity a) {
        return TestSupport.rowTexts((RecyclerView) a.findViewById(R.id.productList), R.id.productName);
    }
}
