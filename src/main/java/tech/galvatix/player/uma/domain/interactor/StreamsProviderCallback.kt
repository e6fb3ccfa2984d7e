package tech.galvatix.player.uma.domain.interactor

import tech.galvatix.player.uma.model.Stream

/**
 * Gets the streams fetched for a live content.
 */
interface StreamsProviderCallback {
    fun onStreamsFetched(stream: Stream)
}
