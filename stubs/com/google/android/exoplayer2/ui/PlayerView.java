// Stand-in for ExoPlayer's PlayerView (ExoPlayer is not served here): a plain FrameLayout that holds the player
// it shows. Only the members the app calls.
package com.google.android.exoplayer2.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.google.android.exoplayer2.SimpleExoPlayer;

public class PlayerView extends FrameLayout {
    private SimpleExoPlayer player;

    public PlayerView(Context context) {
        super(context);
    }

    public PlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SimpleExoPlayer getPlayer() {
        return player;
    }

    public void setPlayer(SimpleExoPlayer player) {
        this.player = player;
    }

    /** Moves the player from one view to another, as the real PlayerView.switchTargetView does. */
    public static void switchTargetView(SimpleExoPlayer player, PlayerView oldView, PlayerView newView) {
        if (oldView == newView) return;
        if (newView != null) newView.setPlayer(player);
        if (oldView != null) oldView.setPlayer(null);
    }
}
