/*
 * Hosts a ProductDetailFragment for the product id passed in the launching intent, under a toolbar
 * with a fixed title. The menu opens the favorites screen, and the up button returns a result flag
 * to the caller.
 */
package com.velvador.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import com.velvador.android.R;
import com.velvador.android.fragment.ProductDetailFragment;

public class ProductDetailActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Toolbar mToolbar;
        setContentView(R.layout.toolbar_frame);
        mToolbar =  (Toolbar)findViewById(R.id.toolbar);

        setSupportActionBar(mToolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        // Passed straight to the fragment; a missing "product_id" extra yields null here.
        String productId = getIntent().getStringExtra("product_id");

        TextView toolBarTextView = (TextView) findViewById(R.id.toolbar_title);
        toolBarTextView.setText("Product details");

        // Adds the fragment only on first creation; after a recreation the fragment manager
        // restores the existing one, and adding again would stack a duplicate.
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction()
                    .add(R.id.fragment_container, ProductDetailFragment.newInstance(productId))
                    .commit();
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_internal, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case R.id.action_favorite:
                // Opens favorites on top of this screen, leaving it on the back stack.
                Intent intent = new Intent(this, ProductFavoriteActivity.class);
                startActivity(intent);
                break;
            case android.R.id.home:
                // Up returns RESULT_OK with "potentialProductChange" set to "0" on the original
                // intent, so the caller receives this flag along with the extras it sent.
                Intent productChanged = getIntent();
                productChanged.putExtra("potentialProductChange", "0");
                setResult(RESULT_OK, productChanged);
                finish();
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }
}
