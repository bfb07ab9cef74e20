/*
 * Joins a MediaPlayer to a TextureView's surface. setVideoURI and start open a new player through
 * openVideo, which prepares it asynchronously. The surface callbacks attach or drop the Surface
 * whenever it appears or goes, whether that comes before or after the player exists. mPrepared
 * blocks start and isPlaying until the prepared callback has run. stopPlayback releases the
 * player, so a later start opens the URI again.
 */
package com.velvador.android.common;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Surface;
import android.view.TextureView;

import java.io.IOException;

/**
 * A TextureView that plays one video. The player is prepared as soon as the URI is set, and it
 * draws once the view's surface is available.
 */
public class TextureVideoView extends TextureView implements TextureView.SurfaceTextureListener {
    private Uri mUri;
    private MediaPlayer mMediaPlayer;
    private MediaPlayer.OnPreparedListener mOnPreparedListener;
    private Surface mSurface;
    /**
     * Reset to false whenever the player is released, so it always describes the current player.
     */
    private boolean mPrepared = false;

    public TextureVideoView(Context context) {
        this(context, null);
    }

    public TextureVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The view listens to its own surface, so it can hand the Surface to the player.
        setSurfaceTextureListener(this);
    }

    public void setVideoURI(Uri uri) {
        mUri = uri;
        // Opening at once replaces any player that is already loaded.
        openVideo();
    }

    public void setOnPreparedListener(MediaPlayer.OnPreparedListener listener) {
        mOnPreparedListener = listener;
    }

    /**
     * After stopPlayback the video is opened again, and the prepared listener starts it.
     */
    public void start() {
        // While a player is still preparing, start does nothing; playback can begin from the
        // prepared listener.
        if (mMediaPlayer == null) {
            openVideo();
        } else if (mPrepared) {
            mMediaPlayer.start();
        }
    }

    public boolean isPlaying() {
        // Reports false while the player is preparing or after it is released, without asking the
        // player.
        return mMediaPlayer != null && mPrepared && mMediaPlayer.isPlaying();
    }

    public void stopPlayback() {
        if (mMediaPlayer != null) {
            mMediaPlayer.stop();
            mMediaPlayer.release();
            mMediaPlayer = null;
            mPrepared = false;
        }
    }

    private void openVideo() {
        if (mUri == null) {
            return;
        }
        // Releases any earlier player first, so one view never holds two.
        stopPlayback();
        mMediaPlayer = new MediaPlayer();
        mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mPrepared = true;
                if (mOnPreparedListener != null) {
                    mOnPreparedListener.onPrepared(mp);
                }
            }
        });
        try {
            mMediaPlayer.setDataSource(getContext(), mUri);
            // The surface may not exist yet; onSurfaceTextureAvailable attaches it once it does.
            if (mSurface != null) {
                mMediaPlayer.setSurface(mSurface);
            }
            // Asynchronous: onPrepared runs later, and only then sets mPrepared and calls the
            // outside listener.
            mMediaPlayer.prepareAsync();
        } catch (IOException e) {
            Log.e("TextureVideoView", "Cannot open " + mUri + " " + e);
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        // Wraps the new texture in a Surface and gives it to a player that is already open.
        mSurface = new Surface(surfaceTexture);
        if (mMediaPlayer != null) {
            mMediaPlayer.setSurface(mSurface);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        // The player is released before the Surface it draws to. Returning true lets the
        // TextureView release the SurfaceTexture itself.
        stopPlayback();
        mSurface.release();
        mSurface = null;
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
    }
}
