/*
 * Shows one channel's videos in a VideoCardFragment under a toolbar titled with the "guruName"
 * extra. The same "channelId" and "guruName" extras feed both the fragment and a Firebase
 * view-item-list event, which is logged on every onCreate. The menu opens favorites, and up just
 * finishes.
 */
package com.velvador.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.velvador.android.R;
import com.velvador.android.fragment.VideoCardFragment;

public class VideoListActivity extends AppCompatActivity {

    private FirebaseAnalytics mFirebaseAnalytics;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Toolbar mToolbar;
        setContentView(R.layout.toolbar_frame);
        mToolbar =  (Toolbar)findViewById(R.id.toolbar);

        TextView toolBarTextView = (TextView) findViewById(R.id.toolbar_title);
        // A missing "guruName" extra leaves the toolbar title empty.
        toolBarTextView.setText(getIntent().getStringExtra("guruName"));

        setSupportActionBar(mToolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        // Adds the fragment only on first creation, since the fragment manager restores it after
        // recreation.
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction()
                    .add(R.id.fragment_container, VideoCardFragment.newInstance(getIntent().getStringExtra("channelId"), getIntent().getStringExtra("guruName")))
                    .commit();
        }

        // Log view guru item list
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        // Unlike the fragment, this event is not guarded by savedInstanceState, so a recreation,
        // such as after a rotation, logs it again.
        Bundle bundle = new Bundle();
        bundle.putString("channel_id", getIntent().getStringExtra("channelId"));
        bundle.putString("guru_name", getIntent().getStringExtra("guruName"));
        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "Open Guru Channel");
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.VIEW_ITEM_LIST, bundle);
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
                Intent intent = new Intent(this, ProductFavoriteActivity.class);
                startActivity(intent);
                break;
            case android.R.id.home:
                // Up closes the screen without setting a result.
                finish();
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }
}
