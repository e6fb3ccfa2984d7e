package tech.galvatix.player.statistic

import tech.galvatix.player.pub.component.Component

/**
 * Statistics component of one player: sends the option's statistics on player events.
 */
internal interface UmaStatistic : Component {

    /** Stops the pending statistic timers; the templates stay. */
    fun release()
}
