package tech.galvatix.player.uma.domain.interactor.impl

import tech.galvatix.player.uma.domain.interactor.StreamsProviderCallback
import tech.galvatix.player.uma.model.Stream

/**
 * Gets the streams that the streams job fetched and passes the first one to [callback].
 */
class StreamsCallbackImpl(private val callback: StreamsProviderCallback) {

    fun onStreamsFetched(streams: List<Stream>) {
        streams.firstOrNull()?.let { callback.onStreamsFetched(it) }
    }
}
