/*
 * Checks how ProductDetailAdapter's header row shows where a product can be bought. retailerButton
 * builds a FireProduct with a fixed image and the given link and retailer name. It binds position
 * 0 of a new adapter into a throwaway parent and returns the single child expected in
 * availableContainer. The test then reads either the ImageButton's drawable resource or the
 * TextView's text, and clicks one button to check the view intent it starts.
 */
package com.velvador.android.adapter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import com.velvador.android.R;
import com.velvador.android.TestSupport;
import com.velvador.android.model.FireProduct;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ProductDetailAdapterTest {

    private View retailerButton(Activity activity, String link, String retailer) {
        FireProduct product = new FireProduct();
        // The image is the same for every call; only the link and the retailer name vary.
        product.setImage("android.resource://com.velvador.android/drawable/ic_foundation");
        product.setLink(link);
        product.setRetailerName(retailer);
        ProductDetailAdapter adapter = new ProductDetailAdapter(activity);
        adapter.setProduct(product);
        // A bare FrameLayout serves as the parent, and view type 0 with position 0 gives the
        // header row.
        RecyclerView.ViewHolder header = adapter.createViewHolder(new FrameLayout(activity), 0);
        adapter.bindViewHolder(header, 0);
        ViewGroup container = (ViewGroup) header.itemView.findViewById(R.id.availableContainer);
        // Exactly one child is expected per bound product, whether it ends up a logo or a text
        // button.
        assertEquals(1, container.getChildCount());
        return container.getChildAt(0);
    }

    private static int logo(View button) {
        // getCreatedFromResId gives the resource the drawable was loaded from, so logos are
        // compared by resource id, not by pixels.
        return shadowOf(((ImageButton) button).getDrawable()).getCreatedFromResId();
    }

    // Logo by link host, else by retailer name, else a text button (name, or host); tap opens the link.
    @Test
    public void retailerButtonByHostOrName() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        assertEquals(R.drawable.logo_sephora, logo(retailerButton(activity, "https://www.sephora.com/p/1", "Sephora")));
        // The host wins over the name: a link to one store with another store's name gets the logo
        // for the link's host.
        assertEquals(R.drawable.logo_ulta, logo(retailerButton(activity, "https://www.ulta.com/p/1", "Sephora")));
        // A host with a leading subdomain still matches, and an empty name is fine when the host
        // matches.
        assertEquals(R.drawable.logo_nordstrom, logo(retailerButton(activity, "https://shop.nordstrom.com/s/1", "")));
        // An unrecognised host falls back to matching the retailer name.
        assertEquals(R.drawable.logo_amazon, logo(retailerButton(activity, "https://store.example.net/1", "Amazon")));
        // When neither host nor name matches, the result is a text button showing the retailer
        // name.
        View button = retailerButton(activity, "https://www.example.org/kohl", "Rosa Boutique");
        assertEquals("Rosa Boutique", ((TextView) button).getText().toString());
        // With an empty name, the text comes from the host with its last dot-separated label
        // removed.
        assertEquals("shop.example", ((TextView) retailerButton(activity, "https://shop.example.com/1", "")).getText().toString());
        // This clicks the named button from earlier, so the started intent must carry that
        // button's link.
        button.performClick();
        Intent intent = TestSupport.nextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://www.example.org/kohl", intent.getDataString());
    }
}
