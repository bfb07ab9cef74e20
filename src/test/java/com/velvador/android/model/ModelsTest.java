/*
 * Robolectric tests for FilterState, FireProduct, FireVideo, HanaUtil and the Parse Product
 * subclass. Each test builds its objects directly, without the database. hanaUtil also uses the
 * application context for density and switches the screen qualifiers partway through. The helpers
 * build FireProducts with a fixed name, and timestamp strings a given number of milliseconds
 * before now.
 */
package com.velvador.android.model;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.parse.ParseObject;
import com.velvador.android.common.FilterState;
import com.velvador.android.common.FilterTag;
import com.velvador.android.common.HanaUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class ModelsTest {

    /**
     * One hour in milliseconds, used to give test video dates chosen ages.
     */
    private static final long HOUR = 3600000L;

    // The filter constraint text is "ids;type".
    @Test
    public void filterStateFormatsConstraint() {
        FilterState state = new FilterState();
        // A fresh state has no guru ids and the all type, so the part before the semicolon is
        // empty.
        assertEquals(";all", state.formatToConstrains());
        state.updateGuruFilter("a,b");
        state.updateTypeFilter(FilterTag.EYES);
        assertEquals("a,b;eyes", state.formatToConstrains());
    }

    // Each FilterTag type matches exactly the products under its root in the category tree.
    @Test
    public void productTypesFollowCategoryTree() {
        FilterTag[] tags = {FilterTag.EYES, FilterTag.FACE, FilterTag.Lips, FilterTag.SKINCARE, FilterTag.TOOL};
        // Leaf j must match only tags[j]. The last two leaves, perfume and null, have no tag at
        // index 5 or 6, so they must match none of the five.
        String[] leaves = {"mascara", "blush", "lipstick", "eyes-dark-circles", "brushes-applicators-eyes", "perfume", null};
        for (int j = 0; j < leaves.length; j++) {
            FireProduct p = new FireProduct();
            p.setCategory(leaves[j]);
            for (int i = 0; i < tags.length; i++) {
                assertEquals(leaves[j] + " " + tags[i], i == j, p.isTypeOf(tags[i].getQueryString()));
            }
        }
        // Walks each category's parent chain, capped at ten steps so a cycle can't hang the test,
        // and expects every chain to end at womens-beauty.
        for (String id : ProductUtil.CAT_PARENT_MAP.keySet()) {
            String top = id;
            for (int i = 0; i < 10 && ProductUtil.CAT_PARENT_MAP.containsKey(top); i++) {
                top = ProductUtil.CAT_PARENT_MAP.get(top);
            }
            assertEquals(id, "womens-beauty", top);
        }
    }

    // validate keeps the key as id and rejects products without image or link.
    @Test
    public void fireProductValidate() {
        FireProduct p = product("img", "https://shop.example/p");
        // validate stores the key it is given as the parse id.
        assertTrue(p.validate("k1"));
        assertEquals("k1", p.getParseId());
        assertFalse(product(null, "https://shop.example/p").validate("k"));
        assertFalse(product("img", null).validate("k"));
    }

    // Video dates read "Today", "1 day ago", "N days ago".
    @Test
    public void videoDateText() {
        FireVideo v = new FireVideo();
        v.setCreatedAt(ago(0));
        assertEquals("Today", v.getCreatedAtText());
        // 25 hours reads as 1 day and 73 hours as 3 days, which fits counting whole elapsed days.
        v.setCreatedAt(ago(25 * HOUR));
        assertEquals("1 day ago", v.getCreatedAtText());
        v.setCreatedAt(ago(73 * HOUR));
        assertEquals("3 days ago", v.getCreatedAtText());
    }

    // HanaUtil days of an unreadable date, 5 dp (truncated) and whole-stream read.
    @Test
    public void hanaUtil() {
        // A date that can't be parsed counts as 0 days instead of raising an error.
        assertEquals(0, HanaUtil.daysFromToday("yesterday"));
        // At the default density 5 dp is 5 px. At hdpi, density 1.5 gives 7.5, truncated to 7.
        assertEquals(5, HanaUtil.getFiveDp(RuntimeEnvironment.getApplication()));
        RuntimeEnvironment.setQualifiers("hdpi");
        assertEquals(7, HanaUtil.getFiveDp(RuntimeEnvironment.getApplication()));
        // 20000 bytes, half zeros and half sevens, so a read that stopped early or mixed up chunks
        // would not match.
        byte[] data = new byte[20000];
        Arrays.fill(data, 10000, 20000, (byte) 7);
        assertArrayEquals(data, HanaUtil.convertFileToByteArray(new ByteArrayInputStream(data)));
    }

    // The Parse product's price text, full name and first image.
    @Test
    public void parseProduct() {
        // Product has to be registered as a Parse subclass before it is constructed.
        ParseObject.registerSubclass(Product.class);
        Product p = new Product();
        p.put("price", 5);
        p.put("brand", "Acme");
        p.put("name", "Lip Balm");
        p.put("images", Arrays.asList("a.jpg", "b.jpg"));
        // An integer price shows with one decimal place and a dollar sign.
        assertEquals("$5.0", p.getPriceText());
        assertEquals("Acme Lip Balm", p.getFullName());
        assertEquals("a.jpg", p.getImageUrl());
    }

    private static FireProduct product(String image, String link) {
        FireProduct p = new FireProduct();
        p.setName("Balm");
        p.setImage(image);
        p.setLink(link);
        return p;
    }

    private static String ago(long ms) {
        // Produces a timestamp text with milliseconds, the form setCreatedAt is given in these
        // tests.
        return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'").format(new Date(System.currentTimeMillis() - ms));
    }
}
