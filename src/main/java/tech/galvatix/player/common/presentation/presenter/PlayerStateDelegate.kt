package tech.galvatix.player.common.presentation.presenter

import tech.galvatix.player.pub.component.PlayerEventListener
import tech.galvatix.player.pub.statistic.EventBundle

/**
 * Keeps the last player state event.
 */
class PlayerStateDelegate : PlayerEventListener {

    // buffering, playing, paused, ended, stopped, error
    override val playerEvents: IntArray = intArrayOf(7, 11, 12, 13, 16, 21)

    var state: Int = 0
        private set

    override fun onEvent(event: Int, data: EventBundle?) {
        state = event
    }
}
