package tech.galvatix.player.pub.statistic

import tech.galvatix.player.common.utils.Utils
import tech.galvatix.player.pub.component.PlayerEventListener

/**
 * Delivers player events to the listeners subscribed to them.
 */
class EventManager {

    private val listeners = HashMap<Int, MutableList<PlayerEventListener>>()

    fun subscribe(listener: PlayerEventListener, vararg events: Int) {
        events.forEach { listeners.getOrPut(it) { mutableListOf() }.add(listener) }
    }

    /** Unsubscribes [listener] from [events], or from all its events when none are given. */
    fun unsubscribe(listener: PlayerEventListener, vararg events: Int) {
        listeners.filterKeys { events.isEmpty() || it in events }.values.forEach { it.remove(listener) }
    }

    fun notify(event: Int, data: EventBundle? = null) {
        Utils.print("player event $event")
        listeners[event]?.toList()?.forEach { it.onEvent(event, data) }
    }
}
