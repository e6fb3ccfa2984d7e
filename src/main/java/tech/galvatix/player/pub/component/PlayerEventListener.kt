package tech.galvatix.player.pub.component

import tech.galvatix.player.pub.statistic.EventBundle

/**
 * Listener of player events; only the codes listed in [playerEvents] are delivered to [onEvent].
 */
interface PlayerEventListener {

    val playerEvents: IntArray

    fun onEvent(event: Int, data: EventBundle?)
}
