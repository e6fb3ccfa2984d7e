/*
 * Wraps one ExoPlayer built from the injected track selector and bandwidth meter, with
 * umaExoPlayerListener registered from construction until release. prepare hands the player the
 * media source that mediaSourceHelper builds for a content. Pause, the mute check and the position
 * read all act on that same instance, and release ends it.
 */
package tech.galvatix.player.common.data.repository

import android.content.Context
import android.view.SurfaceView
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter
import tech.galvatix.player.common.domain.content.MediaSourceHelper
import tech.galvatix.player.pub.component.ComponentEventManager
import tech.galvatix.player.pub.provider.model.Content

/**
 * The SDK's ExoPlayer: plays a [Content] through the source that [mediaSourceHelper] builds and
 * reports its callbacks to [umaExoPlayerListener].
 */
class UmaExoPlayer(
    context: Context,
    bandwidthMeter: DefaultBandwidthMeter,
    trackSelector: DefaultTrackSelector,
    private val mediaSourceHelper: MediaSourceHelper,
    private val umaExoPlayerListener: UmaExoPlayerListener,
    componentEventManager: ComponentEventManager,
    exoPlayerErrorCallback: ExoPlayerErrorCallback
) {

    val exoPlayer: ExoPlayer = ExoPlayer.Builder(context)
        .setTrackSelector(trackSelector)
        .setBandwidthMeter(bandwidthMeter)
        .build()
        .apply { addListener(umaExoPlayerListener) }

    /** Position in milliseconds. */
    val currentPosition: Long
        get() = exoPlayer.currentPosition

    /**
     * Only a volume of exactly 0f counts as muted, so any volume above zero, however low, reads as
     * not muted.
     */
    val isMuted: Boolean
        get() = exoPlayer.volume == 0f

    /** Replaces the current media with [content] and starts playing it. */
    fun prepare(content: Content) {
        // setMediaSource replaces any current media and prepare starts loading it. playWhenReady
        // true then makes playback begin once the player reaches READY.
        exoPlayer.setMediaSource(mediaSourceHelper.getMediaSource(content))
        exoPlayer.prepare()
        exoPlayer.playWhenReady = true
    }

    fun pause() {
        exoPlayer.playWhenReady = false
    }

    fun release() {
        // The listener is removed before release, and the player cannot be used again after this
        // call.
        exoPlayer.removeListener(umaExoPlayerListener)
        exoPlayer.release()
    }

    fun setVideoSurfaceView(surfaceView: SurfaceView?) {
        exoPlayer.setVideoSurfaceView(surfaceView)
    }
}
