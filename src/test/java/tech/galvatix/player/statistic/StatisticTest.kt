package tech.galvatix.player.statistic

import android.net.Uri
import android.os.Looper.getMainLooper
import java.net.URLDecoder
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import ru.lorvatec.tv2x2.MainActivity
import tech.galvatix.player.StandInRule
import tech.galvatix.player.common.data.PlayerPreferencesImpl
import tech.galvatix.player.components.playbackparam.PlaybackParamsHolderImpl
import tech.galvatix.player.pub.provider.model.Content
import tech.galvatix.player.pub.provider.model.InputContent
import tech.galvatix.player.pub.provider.model.UmaInputContent
import tech.galvatix.player.pub.statistic.EventBundle
import tech.galvatix.player.pub.view.IPlayerController
import tech.galvatix.player.pub.view.UmaPlayerFragment
import tech.galvatix.player.runMainLooperUntil
import tech.galvatix.player.statistic.data.repository.StatisticRepository
import tech.galvatix.player.statistic.domain.interactor.StatisticInteractorImpl
import tech.galvatix.player.statistic.domain.model.TemplateParams
import tech.galvatix.player.uma.model.UmaAdditionalContentParams
import tech.galvatix.player.uma.model.visitor.UmaPlayerVisitor

@RunWith(RobolectricTestRunner::class)
class StatisticTest {
    @get:Rule val standIn = StandInRule()

    private fun stats(name: String, videoId: String) = standIn.requests("/stat/$name").map { r ->
        r.query().split("&").associate { it.substringBefore("=") to URLDecoder.decode(it.substringAfter("="), "UTF-8") }
    }.filter { it["video_id"] == videoId }

    /** Job 7: the app's live stream, then a VOD to its end, send every statistic with the ids filled. */
    @Test fun sendsStatisticsOfTheAppsPlayback() {
        val c = Robolectric.buildActivity(MainActivity::class.java).setup()
        val player = (c.get().supportFragmentManager.fragments.first() as UmaPlayerFragment).playerController
        val live = "dcab9b90a33239837c0f71682d6606da"
        assertTrue(runMainLooperUntil { stats("video_start", live).isNotEmpty() })
        // The pause sends a heartbeat with the bandwidth estimate of the track change
        player.pause()
        assertTrue(runMainLooperUntil { stats("heartbeat", live).any { it["state"] == "12" } })
        assertTrue(stats("heartbeat", live).first { it["state"] == "12" }["bandwidth"]!!.matches(Regex("\\d+")))
        assertEquals("6000", stats("video_start", live).single()["bitrate"])  // the stream's declared bandwidth
        player.load(UmaInputContent("vod-silence"))
        val vodNames = listOf("load", "video_start", "playback_start", "playback_status", "complete")
        // Sent asynchronously: complete may arrive before the status sent just ahead of it
        assertTrue(runMainLooperUntil(40000) { vodNames.all { stats(it, "vod-silence").isNotEmpty() } })

        val deviceId = PlayerPreferencesImpl.newInstance(RuntimeEnvironment.getApplication()).deviceId!!
        val liveSent = listOf("load", "video_start", "heartbeat").map { stats(it, live).first() }
        assertEquals(setOf(deviceId), liveSent.map { it["device_id"] }.toSet())
        assertEquals(1, liveSent.map { it["playback_id"] }.toSet().size)
        assertFalse(liveSent[0]["playback_id"].isNullOrEmpty())
        assertEquals("viewer-0001", liveSent[0]["viewer_id"])
        val vodSent = vodNames.map {
            // playback_status also goes out periodically when its random second falls inside the 6 s
            stats(it, "vod-silence").let { sent -> if (it == "playback_status") sent.last() else sent.single() }
        }
        assertEquals(setOf(deviceId), vodSent.map { it["device_id"] }.toSet())
        assertEquals(1, vodSent.map { it["playback_id"] }.toSet().size) // complete too, before 13 draws a new id
        assertFalse(vodSent[0]["playback_id"].isNullOrEmpty())
        c.pause().stop().destroy()
    }

    private val sent = mutableListOf<String>()
    private val repository = object : StatisticRepository {
        override fun sendStatistic(url: String) { sent += url }
    }
    private val visitor = UmaPlayerVisitor()
    private val holder = StatisticHolder(PlaybackParamsHolderImpl(), visitor, StatisticInteractorImpl(repository, 59),
        TemplateParams(RuntimeEnvironment.getApplication(), "device"))
    private val controller = object : IPlayerController {
        // 0.6 s past a whole minute less: the first status waits 0.6 s more than its random second
        override val time = 59_400L
        override val isMuted = false
        override val state = 11
        override fun load(content: InputContent) {}
        override fun pause() {}
    }
    private val names = listOf("load", "video_start", "playback_start", "heartbeat", "playback_status", "complete", "captions")

    /** Content [id] loaded (event 4) as the component controller hands it over. */
    private fun load(id: String) {
        val content = Content(id, Uri.parse("https://media/$id"))
        visitor.setContent(content)
        holder.resolve(EventBundle().apply {
            put(1, content)
            put(15, UmaAdditionalContentParams("viewer", names.associateWith { "$it/{video_id}" }, null))
        }, { it.playerController = controller }, {})
    }

    private fun event(vararg events: Int) = events.forEach { holder.statistic!!.onEvent(it, null) }

    private fun idle(ms: Long) = shadowOf(getMainLooper()).idleFor(Duration.ofMillis(ms))

    @Test fun sendsOnceOnlyStatisticsOncePerContent() {
        load("A")
        event(11, 12, 11, 13)
        load("B")
        event(11)
        assertEquals(listOf("load/A", "video_start/A", "heartbeat/A", "playback_status/A",
            "playback_status/A", "complete/A", "captions/A", "load/B", "video_start/B"), sent)
    }

    @Test fun timersRunWhilePlayingAndStopWithIt() {
        load("A")
        event(11)
        idle(500)  // the played time is measured in real time: a margin for the milliseconds it runs
        assertFalse("playback_start/A" in sent)
        idle(501)
        assertEquals(1, sent.count { it == "playback_start/A" })
        idle(59_000 - 1_001)  // heartbeat every 30 s, status once a minute
        assertEquals(1, sent.count { it == "heartbeat/A" })
        assertEquals(1, sent.count { it == "playback_status/A" })
        event(16)
        sent.clear()
        idle(300_000)
        assertEquals(emptyList<String>(), sent)
        load("B")
        event(11)
        idle(500)
        event(12)  // before the playback start threshold: heartbeat and status once, then nothing
        idle(300_000)
        assertEquals(listOf("load/B", "video_start/B", "heartbeat/B", "playback_status/B"), sent)
    }
}
