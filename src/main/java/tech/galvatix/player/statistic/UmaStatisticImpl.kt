/*
 * Turns player and component event codes into statistic calls on the interactor, and keeps the
 * shared TemplateParams filled with content and playback values. onEvent first closes or restarts
 * the playing-time clock, then dispatches on the code. Event 11 starts the heartbeat and status
 * counters and sends the one-time start statistics, while other codes stop the counters and send
 * single reports. Boolean flags keep the load, video-start, playback-start and captions statistics
 * to one send each until reset() clears them. getActualParams refreshes position, timing and
 * stream fields just before each send.
 */
package tech.galvatix.player.statistic

import tech.galvatix.player.components.playbackparam.PlaybackParam
import tech.galvatix.player.components.playbackparam.PlaybackParamsHolder
import tech.galvatix.player.pub.statistic.EventBundle
import tech.galvatix.player.pub.view.IPlayerController
import tech.galvatix.player.statistic.domain.interactor.StatisticInteractor
import tech.galvatix.player.statistic.domain.model.TemplateParams
import tech.galvatix.player.statistic.utils.StatUtils
import tech.galvatix.player.uma.model.UmaAdditionalContentParams
import tech.galvatix.player.uma.model.visitor.UmaPlayerVisitorOutput

internal class UmaStatisticImpl(
    private val templateParams: TemplateParams,
    private val interactor: StatisticInteractor,
    private val umaVisitor: UmaPlayerVisitorOutput,
    private val playbackParamsHolder: PlaybackParamsHolder
) : UmaStatistic, PlaybackParamsHolder.PlaybackParamsChangeListener {

    /**
     * This must be assigned before onEvent reaches setTemplateParams, getActualParams or
     * startPlaybackStatusCount; reading it earlier throws UninitializedPropertyAccessException.
     */
    override lateinit var playerController: IPlayerController

    // Event codes this component subscribes to
    override val playerEvents: IntArray = intArrayOf(
        16,
        11,
        12,
        13,
        7
    )

    override val componentEvents: IntArray = intArrayOf(
        10004,
        100027,
        100030,
        100031
    )

    /**
     * Milliseconds accumulated across playing intervals; each interval runs from an event 11 to
     * the next event with a different code.
     */
    private var playingTime: Long = 0L
    private var startPlayingTime: Long = 0L
    private var isPlaying = false
    private var isLoadSent = false
    private var isVideoStartSent = false
    private var isPlaybackStartSent = false
    private var isPlaybackToCaptionsSent = false

    init {
        // Registration lasts from construction until event 10004 removes it; release() alone
        // leaves the listener attached.
        playbackParamsHolder.addListener(this)
    }

    override fun onEvent(event: Int, data: EventBundle?) {
        // This runs before the dispatch, so for event 4 the reset() below zeroes the time just
        // accumulated.
        updatePlayingTime(event)
        when (event) {
            4 -> {
                // The chained flag stays false from a load until event 13 sets it to true.
                templateParams.updatePlaybackChained(false)
                // Reset first so the load statistic below goes out for the new content, after
                // setTemplateParams copies this bundle's values.
                reset()
                setStatistic(data)
                setTemplateParams(data)
                sendLoadStatistic()
            }

            10004 -> {
                release()
                playbackParamsHolder.removeListener(this)
            }

            13 -> {
                // The counters stop before the one-shot status and complete sends. The reset()
                // afterwards re-arms the once-only flags, so the next event 11 sends the start
                // statistics again.
                stopHeartBeatCount()
                stopPlaybackStart()
                stopPlaybackStatusCount()
                runPlaybackStatusOnce()
                sendCompleteStatistic()
                sendPlaybackToCaptionsOnce()
                reset()
                templateParams.updatePlaybackChained(true)
            }

            16 -> {
                stopHeartBeatCount()
                stopPlaybackStatusCount()
                stopPlaybackStart()
            }

            // This matches event 16 but also fires one heartbeat after the counters stop.
            7 -> {
                stopHeartBeatCount()
                stopPlaybackStatusCount()
                stopPlaybackStart()
                runHeartBeatOnce()
            }

            11 -> {
                // The two once-only sends fire only on the first event 11 after a reset; later 11s
                // only restart the counters.
                sendVideoStartStatisticsOnce()
                runSendPlaybackStartStatisticIntentOnce()
                startHeartBeatCount()
                startPlaybackStatusCount()
            }

            12 -> {
                stopHeartBeatCount()
                stopPlaybackStart()
                stopPlaybackStatusCount()
                runHeartBeatOnce()
                runPlaybackStatusOnce()
            }

            100027 -> {
                sendPlaybackToCaptionsOnce()
            }

            100030 -> {
                sendLoadStatistic()
            }

            100031 -> {
                // Clears the flags and releases the interactor, then sends a load from the current
                // template values without reading a bundle.
                reset()
                release()
                sendLoadStatistic()
            }
        }
    }

    override fun onPlaybackParamsChanged(params: PlaybackParam) {
        // Playback id changes are copied into the template params whenever the holder reports
        // them, not only on events.
        templateParams.updatePlaybackId(params.playbackId)
    }

    override fun release() {
        interactor.release()
    }

    // Event 11 starts the playing-time measurement, any other event stops it
    private fun updatePlayingTime(event: Int) {
        if (event != 11) {
            if (isPlaying) {
                isPlaying = false
                // For example, a start at 1000 and a stop at 4500 add 3500; further events add
                // nothing because isPlaying is already false.
                playingTime += System.currentTimeMillis() - startPlayingTime
            }
        } else {
            isPlaying = true
            startPlayingTime = System.currentTimeMillis()
        }
    }

    private fun setStatistic(data: EventBundle?) {
        (data?.get(15) as? UmaAdditionalContentParams)?.let { umaParams ->
            umaParams.stats?.let { statistic ->
                interactor.setStatistic(statistic)
            }
        }
    }

    private fun getPlayedTime(event: Int): Long {
        return if (event == 11) {
            // The only caller passes 11 right after updatePlayingTime restarted the clock, so the
            // running term is close to zero here.
            playingTime + (System.currentTimeMillis() - startPlayingTime)
        } else {
            playingTime
        }
    }

    private fun setTemplateParams(data: EventBundle?) {
        (data?.get(15) as? UmaAdditionalContentParams)?.let { umaParams ->
            umaParams.referer?.let { referer ->
                templateParams.referer = referer
            }
        }
        val umaContent = umaVisitor.content
        templateParams.apply {
            // The muted state is captured once per load, not refreshed by getActualParams.
            mutedWhenStart = playerController.isMuted
            playWhenReady = umaVisitor.playWhenReady
            playListUrl = umaContent?.uri.toString()
            viewerId = umaVisitor.viewerId
            profile = umaVisitor.profile
            isLive = umaContent?.isLive
            videoId = umaContent?.id
        }
    }

    private fun getActualParams(): TemplateParams {
        // Live content derives fts through StatUtils from the time since the last chunk; otherwise
        // it is the player time divided by 1000, so 125400 gives 125 when time is integral.
        val fts = if (templateParams.isLive == true) {
            StatUtils.getFts(umaVisitor.lastChunkTimeToCurrentTime)
        } else {
            playerController.time / 1000
        }
        // Wall-clock seconds at the moment of the send.
        val vts = System.currentTimeMillis() / 1000

        templateParams.apply {
            playbackPositionS = playerController.time
            this.fts = fts
            this.vts = vts
            profile = umaVisitor.profile
            bitrate = umaVisitor.bitrate
            bandwidth = umaVisitor.bandwidth
            chunkListUrl = umaVisitor.chunkUrl
            playbackState = playerController.state
        }
        // Returns the same shared object, mutated in place; passing ::getActualParams as a
        // supplier lets the interactor refresh values at each periodic send.
        return templateParams
    }

    //#region Statistics Senders
    private fun sendLoadStatistic() {
        if (!isLoadSent) {
            // The flag is set before the interactor call, so a failing send is not retried until a
            // reset.
            isLoadSent = true
            interactor.sendLoadStatistic(getActualParams())
        }
    }

    private fun stopPlaybackStart() {
        interactor.stopPlaybackStart()
    }

    private fun <T : () -> Unit?> sendStatisticsOnlyOnce(isSent: Boolean, action: T) {
        (if (isSent) null else action)?.invoke()
    }

    private fun sendVideoStartStatisticsOnce() {
        sendStatisticsOnlyOnce(isVideoStartSent, ::sendVideoStartStatistics)
    }

    private fun sendVideoStartStatistics() {
        interactor.sendVideoStartStatistic(getActualParams())
        isVideoStartSent = true
    }

    private fun runSendPlaybackStartStatisticIntentOnce() {
        sendStatisticsOnlyOnce(isPlaybackStartSent, ::sendPlaybackStartStatistics)
    }

    private fun sendPlaybackStartStatistics() {
        interactor.runSendPlaybackStartStatisticIntent(
            getPlayedTime(11),
            ::getActualParams
        )
        isPlaybackStartSent = true
    }

    private fun sendPlaybackToCaptionsOnce() {
        sendStatisticsOnlyOnce(isPlaybackToCaptionsSent, ::sendPlaybackToCaptionsStatistics)
    }

    private fun sendPlaybackToCaptionsStatistics() {
        interactor.sendPlaybackToCaptionsStatistic(getActualParams())
        isPlaybackToCaptionsSent = true
    }

    private fun sendCompleteStatistic() {
        interactor.sendCompleteStatistic(getActualParams())
    }

    private fun runHeartBeatOnce() {
        interactor.runHeartBeatOnce(getActualParams())
    }

    private fun startHeartBeatCount() {
        interactor.startHeartBeatCount(::getActualParams)
    }

    private fun stopHeartBeatCount() {
        interactor.stopHeartBeatCount()
    }

    private fun runPlaybackStatusOnce() {
        interactor.runPlaybackStatusOnce(getActualParams())
    }

    private fun startPlaybackStatusCount() {
        // The current player position is handed over as the starting point for status counting.
        interactor.startPlaybackStatusCount(playerController.time, ::getActualParams)
    }

    private fun stopPlaybackStatusCount() {
        interactor.stopPlaybackStatusCount()
    }
    //#endregion

    private fun reset() {
        // Only the clock and the once-only flags are cleared; templateParams and the interactor
        // keep their state.
        playingTime = 0L
        startPlayingTime = 0L
        isPlaying = false
        isLoadSent = false
        isVideoStartSent = false
        isPlaybackStartSent = false
        isPlaybackToCaptionsSent = false
    }
}
