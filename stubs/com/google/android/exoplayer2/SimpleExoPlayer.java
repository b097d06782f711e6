// Stand-in for ExoPlayer's SimpleExoPlayer (ExoPlayer is not served here): a plain player that keeps the media
// item and its play state and plays nothing. Only the members ExoWrapper calls.
package com.google.android.exoplayer2;

import android.content.Context;

public class SimpleExoPlayer {
    public static final int STATE_IDLE = 1;
    public static final int STATE_READY = 3;

    private MediaItem mediaItem;
    private boolean playWhenReady;
    private int playbackState = STATE_IDLE;
    private boolean released;

    public static class Builder {
        public Builder(Context context) {
        }

        public SimpleExoPlayer build() {
            return new SimpleExoPlayer();
        }
    }

    public void setMediaItem(MediaItem item) {
        mediaItem = item;
    }

    public MediaItem getCurrentMediaItem() {
        return mediaItem;
    }

    public void prepare() {
        if (mediaItem != null && !released) playbackState = STATE_READY;
    }

    public void setPlayWhenReady(boolean play) {
        playWhenReady = play;
    }

    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    public int getPlaybackState() {
        return playbackState;
    }

    public void stop() {
        playbackState = STATE_IDLE;
    }

    public void release() {
        released = true;
        playbackState = STATE_IDLE;
    }
}
