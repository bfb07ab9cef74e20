/*
 * Template for screens that show a single fragment. A subclass supplies the title and the
 * fragment. onCreate inflates toolbar_frame, puts the title in the toolbar's text view and adds
 * the fragment to fragment_container. Up closes the screen.
 */
package com.velvador.android.activity;

import android.app.Fragment;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.TextView;

import com.velvador.android.R;

/**
 * A titled screen with Up that shows one fragment, laid out as VideoListActivity is.
 */
public abstract class ToolbarFragmentActivity extends AppCompatActivity {

    /**
     * Called from onCreate, so it must not depend on anything the subclass sets up later.
     */
    protected abstract String getToolbarTitle();

    /**
     * Called only on first creation. After a restore, the FragmentManager brings back the earlier
     * fragment instead.
     */
    protected abstract Fragment createFragment();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Toolbar mToolbar;
        setContentView(R.layout.toolbar_frame);
        mToolbar =  (Toolbar)findViewById(R.id.toolbar);

        TextView toolBarTextView = (TextView) findViewById(R.id.toolbar_title);
        toolBarTextView.setText(getToolbarTitle());

        setSupportActionBar(mToolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The title is shown in toolbar_title, so the built-in title is hidden.
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        // Adds the fragment only on first creation, so a restored one is not duplicated.
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction()
                    .add(R.id.fragment_container, createFragment())
                    .commit();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Up only finishes, returning to whatever screen opened this one.
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
