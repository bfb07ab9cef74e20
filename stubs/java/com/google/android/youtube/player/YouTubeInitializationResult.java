// Local stand-in for Google's YouTube Android Player API: the outcome of initialising a player.
// This stand-in always succeeds, so it names no failure.
package com.google.android.youtube.player;

public enum YouTubeInitializationResult {
}
