// Local stand-in for Google's YouTube Android Player API: the outcome of initialising a player.
package com.google.android.youtube.player;

public enum YouTubeInitializationResult {
    SUCCESS,
    INTERNAL_ERROR,
    NETWORK_ERROR,
    SERVICE_MISSING,
    DEVELOPER_KEY_INVALID
}
