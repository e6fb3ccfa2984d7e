package tech.galvatix.player.statistic.domain.interactor

import android.os.Handler
import android.os.Looper

import java.net.URLEncoder

import kotlin.random.Random

import tech.galvatix.player.statistic.data.repository.StatisticRepository
import tech.galvatix.player.statistic.domain.model.TemplateParams

/**
 * Timers run on the main looper, so the params providers read the player on its thread; the
 * repository sends without blocking. A statistic whose template is missing is not sent.
 *
 * - playback_start goes out when the played time reaches [PLAYBACK_START_MS] (at once if it has).
 * - heartbeat goes out every [HEARTBEAT_PERIOD_MS] while playing.
 * - playback_status goes out every [PLAYBACK_STATUS_PERIOD_MS] while playing, when the position
 *   passes a random second below [playbackStatusRandomLimitSec] of each period; the second is drawn
 *   per content, so the statuses of many players spread over the period.
 */
internal class StatisticInteractorImpl(
    private val repository: StatisticRepository,
    private val playbackStatusRandomLimitSec: Int
) : StatisticInteractor {

    private val handler = Handler(Looper.getMainLooper())
    private var stats: Map<String, String> = emptyMap()
    private var statusOffsetSec = Random.nextInt(playbackStatusRandomLimitSec)
    private var playbackStart: Runnable? = null
    private var heartBeat: Runnable? = null
    private var playbackStatus: Runnable? = null

    override fun setStatistic(stats: Map<String, String>) {
        this.stats = stats
        statusOffsetSec = Random.nextInt(playbackStatusRandomLimitSec)
    }

    override fun sendLoadStatistic(params: TemplateParams) = send(LOAD, params)

    override fun sendVideoStartStatistic(params: TemplateParams) = send(VIDEO_START, params)

    override fun sendPlaybackToCaptionsStatistic(params: TemplateParams) = send(CAPTIONS, params)

    override fun sendCompleteStatistic(params: TemplateParams) = send(COMPLETE, params)

    override fun runHeartBeatOnce(params: TemplateParams) = send(HEARTBEAT, params)

    override fun runPlaybackStatusOnce(params: TemplateParams) = send(PLAYBACK_STATUS, params)

    override fun runSendPlaybackStartStatisticIntent(playedTime: Long, params: () -> TemplateParams) {
        stopPlaybackStart()
        playbackStart = schedule(maxOf(0L, PLAYBACK_START_MS - playedTime), null) {
            send(PLAYBACK_START, params())
        }
    }

    override fun stopPlaybackStart() {
        playbackStart = cancel(playbackStart)
    }

    override fun startHeartBeatCount(params: () -> TemplateParams) {
        stopHeartBeatCount()
        heartBeat = schedule(HEARTBEAT_PERIOD_MS, HEARTBEAT_PERIOD_MS) { send(HEARTBEAT, params()) }
    }

    override fun stopHeartBeatCount() {
        heartBeat = cancel(heartBeat)
    }

    override fun startPlaybackStatusCount(time: Long, params: () -> TemplateParams) {
        stopPlaybackStatusCount()
        // E.g. offset 10 s at position 65 s: first status after 5 s, then every period.
        val firstDelay = (statusOffsetSec * 1000L - time).mod(PLAYBACK_STATUS_PERIOD_MS)
        playbackStatus = schedule(firstDelay, PLAYBACK_STATUS_PERIOD_MS) {
            send(PLAYBACK_STATUS, params())
        }
    }

    override fun stopPlaybackStatusCount() {
        playbackStatus = cancel(playbackStatus)
    }

    override fun release() {
        stopPlaybackStart()
        stopHeartBeatCount()
        stopPlaybackStatusCount()
    }

    /** Runs [action] after [delayMs], then every [periodMs] if it is not null. */
    private fun schedule(delayMs: Long, periodMs: Long?, action: () -> Unit): Runnable {
        val runnable = object : Runnable {
            override fun run() {
                action()
                periodMs?.let { handler.postDelayed(this, it) }
            }
        }
        handler.postDelayed(runnable, delayMs)
        return runnable
    }

    private fun cancel(runnable: Runnable?): Runnable? {
        runnable?.let { handler.removeCallbacks(it) }
        return null
    }

    private fun send(name: String, params: TemplateParams) {
        val template = stats[name] ?: return
        val url = params.toPlaceholders().entries.fold(template) { url, (key, value) ->
            url.replace("{$key}", URLEncoder.encode(value?.toString() ?: "", "UTF-8"))
        }
        repository.sendStatistic(url)
    }

    companion object {
        const val LOAD = "load"
        const val VIDEO_START = "video_start"
        const val PLAYBACK_START = "playback_start"
        const val HEARTBEAT = "heartbeat"
        const val PLAYBACK_STATUS = "playback_status"
        const val COMPLETE = "complete"
        const val CAPTIONS = "captions"

        const val PLAYBACK_START_MS = 1_000L
        const val HEARTBEAT_PERIOD_MS = 30_000L
        const val PLAYBACK_STATUS_PERIOD_MS = 60_000L
    }
}
