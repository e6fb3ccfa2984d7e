/*
 * Maps each event code to its listeners and calls onEvent on those of the notified code.
 */
package tech.galvatix.player.pub.component

import tech.galvatix.player.common.utils.Utils
import tech.galvatix.player.pub.statistic.EventBundle
import tech.galvatix.player.uma.model.InternalPlayerEventListener

/**
 * Delivers component events to the listeners subscribed to them.
 */
class ComponentEventManager {

    private val listeners = HashMap<Int, MutableList<InternalPlayerEventListener>>()

    fun subscribe(listener: InternalPlayerEventListener, vararg events: Int) {
        // Duplicates are kept: subscribing twice means two calls per event, and unsubscribe
        // removes one occurrence per code.
        events.forEach { listeners.getOrPut(it) { mutableListOf() }.add(listener) }
    }

    fun unsubscribe(listener: InternalPlayerEventListener) {
        listeners.values.forEach { it.remove(listener) }
    }

    fun notify(event: Int, data: EventBundle = EventBundle()) {
        Utils.print("component event $event")
        // Iterates a copy so listeners can unsubscribe inside onEvent.
        listeners[event]?.toList()?.forEach { it.onEvent(event, data) }
    }
}
