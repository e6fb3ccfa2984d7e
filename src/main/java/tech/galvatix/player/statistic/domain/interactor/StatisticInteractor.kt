package tech.galvatix.player.statistic.domain.interactor

import tech.galvatix.player.statistic.domain.model.TemplateParams

/**
 * Fills the option's statistics templates and sends them, at once or on timers.
 */
internal interface StatisticInteractor {

    /** Templates by statistic name (load, video_start, ...); they stay until replaced. */
    fun setStatistic(stats: Map<String, String>)

    fun sendLoadStatistic(params: TemplateParams)

    fun sendVideoStartStatistic(params: TemplateParams)

    /** Sends playback_start once [playedTime] ms of playing reach the threshold. */
    fun runSendPlaybackStartStatisticIntent(playedTime: Long, params: () -> TemplateParams)

    fun stopPlaybackStart()

    fun sendPlaybackToCaptionsStatistic(params: TemplateParams)

    fun sendCompleteStatistic(params: TemplateParams)

    fun runHeartBeatOnce(params: TemplateParams)

    fun startHeartBeatCount(params: () -> TemplateParams)

    fun stopHeartBeatCount()

    fun runPlaybackStatusOnce(params: TemplateParams)

    /** [time] is the player position in ms. */
    fun startPlaybackStatusCount(time: Long, params: () -> TemplateParams)

    fun stopPlaybackStatusCount()

    /** Stops every timer; the templates stay. */
    fun release()
}
