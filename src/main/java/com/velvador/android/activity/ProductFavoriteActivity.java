package com.velvador.android.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.TextView;

import com.velvador.android.R;
import com.velvador.android.fragment.ProductListFragment;
import com.velvador.android.model.ProductSource;

/**
 * Shows the products the user liked.
 */
public class ProductFavoriteActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Toolbar mToolbar;
        setContentView(R.layout.toolbar_frame);
        mToolbar =  (Toolbar)findViewById(R.id.toolbar);

        TextView toolBarTextView = (TextView) findViewById(R.id.toolbar_title);
        toolBarTextView.setText("Favorites");

        setSupportActionBar(mToolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        // Adds the fragment only on first creation, so a restored one is not duplicated.
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction()
                    .add(R.id.fragment_container, ProductListFragment.newInstance(ProductSource.LIKED, null))
                    .commit();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
