package tech.galvatix.player.pub.view

import androidx.appcompat.app.AppCompatActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import tech.galvatix.player.StandInRule
import tech.galvatix.player.pub.component.PlayerEventListener
import tech.galvatix.player.pub.config.UmaConfig
import tech.galvatix.player.pub.model.UmaErrorType
import tech.galvatix.player.pub.provider.model.Content
import tech.galvatix.player.pub.provider.model.UmaInputContent
import tech.galvatix.player.pub.statistic.EventBundle
import tech.galvatix.player.runMainLooperUntil
import tech.galvatix.player.uma.model.UmaAdditionalContentParams

/** Jobs 4, 5 and 8: the SDK fragment in a bare activity, against the stand-in. */
@RunWith(RobolectricTestRunner::class)
class UmaPlayerFragmentTest {
    @get:Rule val standIn = StandInRule()

    private val controller = Robolectric.buildActivity(AppCompatActivity::class.java).setup()
    private val activity = controller.get()

    @After fun finish() {
        controller.pause().stop().destroy()
    }

    /** Records the events it lists. */
    private class Recorder(override vararg val playerEvents: Int) : PlayerEventListener {
        val got = mutableListOf<Pair<Int, EventBundle?>>()
        override fun onEvent(event: Int, data: EventBundle?) { got += event to data }
    }

    private fun play(id: String, vararg components: PlayerEventListener): IPlayerController {
        val f = UmaPlayerFragment.newInstance(UmaConfig.Builder().build(), components.toList())
        activity.supportFragmentManager.beginTransaction().replace(android.R.id.content, f).commitNow()
        return f.playerController.apply { load(UmaInputContent(id)) }
    }

    /** Job 4: load, play with time advancing, pause. */
    @Test fun playsAndPauses() {
        val player = play("vod-silence")
        assertTrue(runMainLooperUntil { player.state == 11 })
        val t = player.time
        assertTrue(runMainLooperUntil { player.time > t })
        assertFalse(player.isMuted)
        player.pause()
        assertTrue(runMainLooperUntil { player.state == 12 })
    }

    /** Job 4: a lock and an unknown id each end in player event 21 (a failing segment: ErrorLoggerTest). */
    @Test fun errorsReachThePlayer() {
        for (id in listOf("locked-item", "no-such-item")) {
            val errors = Recorder(21)
            val player = play(id, errors)
            assertTrue(id, runMainLooperUntil(30000) { errors.got.isNotEmpty() })
            val error = errors.got.single().second?.get(3) as UmaErrorType
            assertEquals(id, 0, error.component)
            assertEquals(id, 21, player.state)
        }
    }

    /**
     * Job 8: the first player error of a live item is taken by the stream that the streams job
     * fetched, which is loaded again (event 4); the next error, with no new stream, is event 21.
     */
    @Test fun liveStreamReplacesContentOnPlayerError() {
        val events = Recorder(4, 21)
        play("live-failing", events)
        assertTrue(runMainLooperUntil(40000) { events.got.any { it.first == 21 } })
        assertEquals(listOf(4, 4, 21), events.got.map { it.first })
        assertEquals(listOf(null, "stream=1"), standIn.requests("/media/live-failing/index.m3u8").map { it.query() }.distinct())
    }

    /** Job 5: a caller's listener gets exactly its events; the SDK's statistic is registered the same way. */
    @Test fun listenersGetExactlyTheirEvents() {
        val caller = Recorder(4, 23)
        val player = play("vod-silence", caller)
        assertTrue(runMainLooperUntil { player.state == 11 })
        player.pause()
        assertTrue(runMainLooperUntil { player.state == 12 })

        assertEquals(listOf(4, 23), caller.got.map { it.first })
        val loaded = caller.got[0].second!!
        assertEquals("vod-silence", (loaded.get(1) as Content).id)
        assertTrue(loaded.get(15) is UmaAdditionalContentParams)
        assertEquals(1, standIn.requests("/stat/load").size)
        // video_start goes out on event 11, which only a subscribed statistic hears
        assertTrue(runMainLooperUntil { standIn.requests("/stat/video_start").any { "video_id=vod-silence" in it.query() } })
    }
}
