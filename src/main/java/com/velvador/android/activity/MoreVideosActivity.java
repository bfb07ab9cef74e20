/*
 * Fills ToolbarFragmentActivity's screen with VideoCardFragment's more-videos list, under the
 * title "Latest videos".
 */
package com.velvador.android.activity;

import android.app.Fragment;

import com.velvador.android.fragment.VideoCardFragment;

/**
 * Shows the latest videos as cards.
 */
public class MoreVideosActivity extends ToolbarFragmentActivity {

    @Override
    protected String getToolbarTitle() {
        return "Latest videos";
    }

    @Override
    protected Fragment createFragment() {
        return VideoCardFragment.newMoreVideosInstance();
    }
}
