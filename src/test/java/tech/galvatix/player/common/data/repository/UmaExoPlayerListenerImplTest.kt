/*
 * Drives UmaExoPlayerListenerImpl's ExoPlayer callbacks by hand and records which component events
 * reach an EventManager subscriber. Both handlers run on the main looper, so posted events arrive
 * only when the looper idles at the end.
 */
package tech.galvatix.player.common.data.repository

import android.os.Handler
import android.os.Looper
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.Timeline
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import tech.galvatix.player.pub.component.ComponentEventManager
import tech.galvatix.player.pub.component.PlayerEventListener
import tech.galvatix.player.pub.model.UmaErrorType
import tech.galvatix.player.pub.statistic.EventBundle
import tech.galvatix.player.pub.statistic.EventManager
import tech.galvatix.player.uma.model.visitor.UmaPlayerVisitor

/** ExoPlayer callbacks to player events: 23 once per load, no repeated state, an error instead of IDLE. */
@RunWith(RobolectricTestRunner::class)
class UmaExoPlayerListenerImplTest {

    @Test fun mapsPlayerCallbacksToEvents() {
        val got = mutableListOf<Any>()
        val events = EventManager().apply {
            subscribe(object : PlayerEventListener {
                override val playerEvents = intArrayOf(7, 11, 12, 13, 16, 21, 23)
                // Errors are recorded as their bundle's key 3 value and other events as their
                // code, so one list shows both in order.
                override fun onEvent(event: Int, data: EventBundle?) { got += (data?.get(3) ?: event) }
            }, 7, 11, 12, 13, 16, 21, 23)
        }
        val handler = Handler(Looper.getMainLooper())
        val l = UmaExoPlayerListenerImpl(handler, handler, events, UmaPlayerVisitor(),
            DefaultBandwidthMeter.Builder(RuntimeEnvironment.getApplication()).build(), ComponentEventManager(),
            object : ExoPlayerErrorCallback {
                override fun hasExoPlayerErrorBeenProcessed() = false
            })
        // A load is a playlist change, then buffering, playWhenReady and ready. The expected list
        // shows that each load gives 7, 23, 11.
        fun load() {
            l.onTimelineChanged(Timeline.EMPTY, Player.TIMELINE_CHANGE_REASON_PLAYLIST_CHANGED)
            l.onPlaybackStateChanged(Player.STATE_BUFFERING)
            l.onPlayWhenReadyChanged(true, 0)
            l.onPlaybackStateChanged(Player.STATE_READY)
        }
        // An IO failure as ExoPlayer reports it, ending in IDLE. The expected list has one error
        // in its place and no extra state event.
        fun fail() = PlaybackException("x", null, PlaybackException.ERROR_CODE_IO_BAD_HTTP_STATUS).let {
            l.onPlayerErrorChanged(it); l.onPlayerError(it); l.onPlaybackStateChanged(Player.STATE_IDLE)
        }

        load()
        // Setting true while already playing adds nothing; pausing gives 12 and resuming gives 11.
        l.onPlayWhenReadyChanged(true, 0)
        l.onPlayWhenReadyChanged(false, 0)
        l.onPlayWhenReadyChanged(true, 0)
        load()
        fail()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf(7, 23, 11, 12, 11, 7, 23, 11, UmaErrorType(6, 0, "x", 2004, true)), got)
    }
}
