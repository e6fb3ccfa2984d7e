package tech.galvatix.player.common.data.repository

import android.os.Handler
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.Format
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.Timeline
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter
import com.google.android.exoplayer2.upstream.HttpDataSource
import com.google.android.exoplayer2.util.Util
import tech.galvatix.player.common.utils.Utils
import tech.galvatix.player.pub.component.ComponentEventManager
import tech.galvatix.player.pub.model.UmaErrorType
import tech.galvatix.player.pub.statistic.EventBundle
import tech.galvatix.player.pub.statistic.EventManager
import tech.galvatix.player.uma.model.visitor.UmaPlayerVisitorInput

/**
 * Implementation of [UmaExoPlayerListener]: player events 7, 11, 12, 13, 16, 21 and 23 are posted
 * on [handler]; a player error is first offered to [exoPlayerErrorCallback] on [callbackHandler].
 * The visitor gets each track from the TrackChangeListener that calls [onTrackChanged], and from
 * here the bandwidth meter's estimate at that moment.
 */
internal class UmaExoPlayerListenerImpl(
    private val callbackHandler: Handler,
    private val handler: Handler,
    private val eventManager: EventManager,
    private val visitor: UmaPlayerVisitorInput,
    private val bandwidthMeter: DefaultBandwidthMeter,
    componentEventManager: ComponentEventManager,
    private val exoPlayerErrorCallback: ExoPlayerErrorCallback
) : UmaExoPlayerListener {

    private var playbackState = Player.STATE_IDLE
    private var playWhenReady = false
    private var playerError: PlaybackException? = null

    /** Set when a new media source is set, cleared by the first READY after it (event 23). */
    private var waitingFirstReady = false

    /** The last state event sent, so a repeated state is not sent twice. */
    private var lastEvent = 0

    override fun onTimelineChanged(timeline: Timeline, reason: Int) {
        if (reason == Player.TIMELINE_CHANGE_REASON_PLAYLIST_CHANGED) waitingFirstReady = true
    }

    override fun onPlaybackStateChanged(playbackState: Int) {
        this.playbackState = playbackState
        if (playbackState == Player.STATE_READY && waitingFirstReady) {
            waitingFirstReady = false
            notify(23)
        }
        onStateChanged()
    }

    override fun onPlayWhenReadyChanged(playWhenReady: Boolean, reason: Int) {
        this.playWhenReady = playWhenReady
        onStateChanged()
    }

    override fun onPlayerErrorChanged(error: PlaybackException?) {
        playerError = error
    }

    override fun onPlayerError(error: PlaybackException) {
        Utils.printError(error)
        callbackHandler.post {
            // true: the provider has handed a new stream to the presenter, which reloads it
            if (!exoPlayerErrorCallback.hasExoPlayerErrorBeenProcessed()) {
                lastEvent = 21
                notify(21, EventBundle().apply { put(3, error.toUmaErrorType()) })
            }
        }
    }

    override fun onTrackChanged(format: Format?) {
        visitor.bandwidth = bandwidthMeter.bitrateEstimate
        Utils.print("Track: ${format?.bitrate} bps, bandwidth ${visitor.bandwidth} bps")
    }

    private fun onStateChanged() {
        val event = when (playbackState) {
            Player.STATE_BUFFERING -> 7
            Player.STATE_READY -> if (playWhenReady) 11 else 12
            Player.STATE_ENDED -> 13
            // IDLE after an error is reported as the error itself
            else -> if (playerError == null) 16 else return
        }
        if (event != lastEvent) {
            lastEvent = event
            notify(event)
        }
    }

    private fun notify(event: Int, data: EventBundle? = null) {
        handler.post { eventManager.notify(event, data) }
    }

    /**
     * Component: 3 PLAYLIST or 4 CHUNK when the failed load or parse tells which, else 6 PLAYER.
     * Type: 2 TIMEOUT, 0 HTTP (other I/O), 1 PARSING, else 3 EXCEPTION.
     */
    private fun PlaybackException.toUmaErrorType(): UmaErrorType {
        val uri = (cause as? HttpDataSource.HttpDataSourceException)?.dataSpec?.uri
        val component = when {
            errorCode == PlaybackException.ERROR_CODE_PARSING_MANIFEST_MALFORMED ||
                errorCode == PlaybackException.ERROR_CODE_PARSING_MANIFEST_UNSUPPORTED -> 3
            errorCode == PlaybackException.ERROR_CODE_PARSING_CONTAINER_MALFORMED ||
                errorCode == PlaybackException.ERROR_CODE_PARSING_CONTAINER_UNSUPPORTED -> 4
            uri != null -> if (Util.inferContentType(uri) == C.CONTENT_TYPE_OTHER) 4 else 3
            else -> 6
        }
        val type = when (errorCode) {
            PlaybackException.ERROR_CODE_TIMEOUT,
            PlaybackException.ERROR_CODE_IO_NETWORK_CONNECTION_TIMEOUT -> 2
            in 2000..2999 -> 0
            in 3000..3999 -> 1
            else -> 3
        }
        // An error that reaches the player stops playback, so it is critical
        return UmaErrorType(component, type, message, errorCode, isCritical = true)
    }
}
