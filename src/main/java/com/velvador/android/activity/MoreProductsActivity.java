/*
 * Fills ToolbarFragmentActivity's screen with a ProductListFragment for the LATEST_PRODUCT source,
 * under the title "Latest products".
 */
package com.velvador.android.activity;

import android.app.Fragment;

import com.velvador.android.fragment.ProductListFragment;
import com.velvador.android.model.ProductSource;

/**
 * Shows the latest products in a grid.
 */
public class MoreProductsActivity extends ToolbarFragmentActivity {

    @Override
    protected String getToolbarTitle() {
        return "Latest products";
    }

    @Override
    protected Fragment createFragment() {
        return ProductListFragment.newInstance(ProductSource.LATEST_PRODUCT, null);
    }
}
