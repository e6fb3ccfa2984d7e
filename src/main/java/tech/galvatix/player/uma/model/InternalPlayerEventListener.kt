package tech.galvatix.player.uma.model

import tech.galvatix.player.pub.statistic.EventBundle

/**
 * Listener of the SDK's component events; only the codes listed in [componentEvents] are delivered.
 */
interface InternalPlayerEventListener {

    val componentEvents: IntArray

    fun onEvent(event: Int, data: EventBundle?)
}
