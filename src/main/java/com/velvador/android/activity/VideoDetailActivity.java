/*
 * Plays one YouTube video at the top of the screen and lists that video's products in a
 * ProductListFragment below it. onCreate sets the toolbar title from "videoTitle", starts player
 * initialization with this activity as the listener, reads "videoId" and adds the product fragment
 * on first creation only. The success callback loads the video only on a fresh player that has an
 * id. A failure is only logged. The menu offers favorites, and up simply finishes without a
 * result.
 */
package com.velvador.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerFragment;
import com.velvador.android.R;
import com.velvador.android.fragment.ProductListFragment;
import com.velvador.android.model.ProductSource;

/**
 * Plays a YouTube video and lists the products that belong to it.
 */
public class VideoDetailActivity extends AppCompatActivity implements YouTubePlayer.OnInitializedListener {

    /**
     * Set in onCreate from the "videoId" extra and read in onInitializationSuccess; it stays null
     * when the extra is missing.
     */
    String videoId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        setContentView(R.layout.activity_video_detail);


        Toolbar mToolbar =  (Toolbar)findViewById(R.id.toolbar);

        TextView toolBarTextView = (TextView) findViewById(R.id.toolbar_title);
        toolBarTextView.setText(getIntent().getStringExtra("videoTitle"));

        setSupportActionBar(mToolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        YouTubePlayerFragment playerFragment = (YouTubePlayerFragment)
                getFragmentManager().findFragmentById(R.id.youtube_fragment);

        // This activity receives the outcome through onInitializationSuccess or
        // onInitializationFailure.
        playerFragment.initialize("YOUR_YOUTUBE_API_KEY", this);

        // Extract our video paramters from the intent
        videoId = getIntent().getStringExtra("videoId");

        // Set up our product fragment for product display
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction()
                    .add(R.id.product_fragment, ProductListFragment.newInstance(ProductSource.VIDEO, videoId), "")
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
                Intent intent = new Intent(this, ProductFavoriteActivity.class);
                startActivity(intent);
                break;
            case android.R.id.home:
                // Up just closes the screen and sets no result.
                finish();
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }

    @Override
    public void onInitializationFailure(YouTubePlayer.Provider provider,
                                        YouTubeInitializationResult result) {
        // The failure is only logged, with no retry, so the player area stays empty.
        Log.e("VideoDetailActivity", "Fail init youtube " + result.toString());
    }

    @Override
    public void onInitializationSuccess(YouTubePlayer.Provider provider,
                                        YouTubePlayer player, boolean wasRestored) {
        // When wasRestored is true the player has its own restored state, so loading again is
        // skipped. The fullscreen button is hidden only when a video is loaded here.
        if (!wasRestored && videoId != null) {
            player.loadVideo(videoId);
            //Turn off full screen button
            player.setShowFullscreenButton(false);
        }
    }

}
