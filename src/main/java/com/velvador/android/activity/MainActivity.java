/*
 * Builds the home screen from a toolbar, three fragments and a TabLayout. The fragments are added
 * once, each into its own container, and the selected tab decides which container is visible.
 * Hidden fragments stay attached, so switching tabs keeps what each one has loaded. The options
 * menu holds one action, which opens the favorites screen.
 */
package com.velvador.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.velvador.android.R;
import com.velvador.android.fragment.GuruSelectionFragment;
import com.velvador.android.fragment.LatestTrendFragment;
import com.velvador.android.fragment.ProductListFragment;
import com.velvador.android.model.ProductSource;

/**
 * Home screen: the latest trends, the suggested products and the followed gurus, one tab each.
 */
public class MainActivity extends AppCompatActivity {

    /**
     * Read together with CONTAINERS by index: tab i shows container i, so both arrays must keep
     * the same order and length.
     */
    private static final String[] TAB_TITLES = {"Trends", "Products", "Gurus"};
    private static final int[] CONTAINERS = {R.id.trend_container, R.id.products_container, R.id.gurus_container};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Toolbar mToolbar = (Toolbar) findViewById(R.id.toolbar);
        TextView toolBarTextView = (TextView) findViewById(R.id.toolbar_title);
        toolBarTextView.setText(getString(R.string.app_name));
        setSupportActionBar(mToolbar);
        // The title text lives in toolbar_title, so the action bar's own title is turned off to
        // avoid showing it twice.
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        // Adds the fragments only on first creation, so restored ones are not duplicated.
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction()
                    .add(R.id.trend_container, LatestTrendFragment.newInstance())
                    .add(R.id.products_container, ProductListFragment.newInstance(ProductSource.SUGGESTED, null))
                    .add(R.id.gurus_container, GuruSelectionFragment.newInstance())
                    .commit();
        }

        // Tabs are not part of the saved state, so they are added again on every creation.
        TabLayout tabs = (TabLayout) findViewById(R.id.tabs);
        for (String title : TAB_TITLES) {
            tabs.addTab(tabs.newTab().setText(title));
        }
        tabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                showTab(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        // TabLayout selects the first tab added, so this first shows position 0, the trends
        // container, and hides the other two.
        showTab(tabs.getSelectedTabPosition());
    }

    private void showTab(int position) {
        // Hides containers with GONE rather than removing fragments. For position 1 the products
        // container is shown and the trends and gurus containers are gone.
        for (int i = 0; i < CONTAINERS.length; i++) {
            findViewById(CONTAINERS[i]).setVisibility(i == position ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_internal, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The favorite action opens the liked products, and any other item goes to the default
        // handling.
        if (item.getItemId() == R.id.action_favorite) {
            startActivity(new Intent(this, ProductFavoriteActivity.class));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
