package tech.galvatix.player.statistic.data.repository

/**
 * Sends statistics to their server.
 */
internal interface StatisticRepository {

    /** Sends a GET to the filled statistic [url] without blocking; failures are only logged. */
    fun sendStatistic(url: String)
}
