package co.selrovio.tastly.utils

import android.content.Context
import android.net.Uri
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.ui.PlayerView

/**
 * The activity's one video player (news videos). It is shown in one PlayerView at a time, prepared when the
 * activity it observes starts, paused and stopped with it; the screen that owns the view releases it.
 */
class ExoWrapper(private val context: Context) : LifecycleObserver {

    /** A screen whose PlayerView may hold the player. */
    interface PlayerOwner {
        fun releasePlayer()
    }

    var playerView: PlayerView? = null
    var uri: Uri? = null
    var player: SimpleExoPlayer? = null
        private set

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun prepare() {
        val uri = uri ?: return
        val player = player ?: SimpleExoPlayer.Builder(context).build().also { player = it }
        player.setMediaItem(MediaItem.fromUri(uri))
        player.prepare()
        player.playWhenReady = true
        playerView?.player = player
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun pause(owner: LifecycleOwner) {
        player?.playWhenReady = false
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun stop(owner: LifecycleOwner) {
        player?.stop()
    }

    fun release() {
        player?.release()
        player = null
        playerView?.player = null
    }

    /** Moves the player to another view and plays the given video there. */
    fun switchPlayerView(target: PlayerView, uri: Uri) {
        PlayerView.switchTargetView(player, playerView, target)
        playerView = target
        if (this.uri != uri) {
            this.uri = uri
            release()
            prepare()
        }
    }
}
