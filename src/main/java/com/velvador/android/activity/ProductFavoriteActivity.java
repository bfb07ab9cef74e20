/*
 * Fills ToolbarFragmentActivity's screen with a ProductListFragment for the LIKED source, under
 * the title "Favorites".
 */
package com.velvador.android.activity;

import android.app.Fragment;

import com.velvador.android.fragment.ProductListFragment;
import com.velvador.android.model.ProductSource;

/**
 * Shows the products the user liked.
 */
public class ProductFavoriteActivity extends ToolbarFragmentActivity {

    @Override
    protected String getToolbarTitle() {
        return "Favorites";
    }

    @Override
    protected Fragment createFragment() {
        return ProductListFragment.newInstance(ProductSource.LIKED, null);
    }
}
