/*
 * Keeps the current PlaybackParam and pushes each new one to registered listeners, driven by
 * player events passed to onEvent. Event 4 with a Content at bundle index 1 builds fresh params
 * from that content with a new random playback id. Event 13 keeps the current content and only
 * draws a new playback id. Listeners are notified before playbackParam is reassigned, so a
 * listener reading the property during its callback still sees the previous value.
 */
package tech.galvatix.player.components.playbackparam

import kotlin.random.Random
import kotlin.ranges.LongRange

import tech.galvatix.player.pub.provider.model.Content
import tech.galvatix.player.pub.statistic.EventBundle

class PlaybackParamsHolderImpl: PlaybackParamsHolder {

    private val listeners: MutableList<PlaybackParamsHolder.PlaybackParamsChangeListener> = mutableListOf()
    override var playbackParam: PlaybackParam? = null

    /**
     * These are the two event codes onEvent acts on; any other code passes through the when
     * without effect.
     */
    override val playerEvents: IntArray = intArrayOf(4, 13)

    override fun addListener(listener: PlaybackParamsHolder.PlaybackParamsChangeListener) {
       listeners.add(listener)
    }

    override fun removeListener(listener: PlaybackParamsHolder.PlaybackParamsChangeListener) {
        listeners.remove(listener)
    }

    override fun removeAllListeners() {
        listeners.clear()
    }

    override fun onEvent(event: Int, data: EventBundle?) {
        when (event) {
            // the loaded content is carried at index 1 of the bundle
            4 -> data?.get(1)?.let { content ->
                if (content is Content) {
                    onContentLoaded(content)
                }
            }
            13 -> {
                updatePlaybackId()
            }
        }
    }

    private fun onContentLoaded(content: Content) {
        val contentId = content.id
        val playbackLive = content.isLive
        val playbackId = generatePlaybackId()

        val newPlaybackParam = PlaybackParam(
            playbackId = playbackId,
            contentId = contentId,
            playbackLive = playbackLive
        )

        listeners.forEach { listener ->
            listener.onPlaybackParamsChanged(newPlaybackParam)
        }
        playbackParam = newPlaybackParam
    }


    private fun updatePlaybackId(){
        // Before any content has loaded, playbackParam is null, so no listener is called and the
        // property stays null.
        val newPlaybackParam = playbackParam?.copy(playbackId = generatePlaybackId())
        newPlaybackParam?.let { params ->
            listeners.forEach { listener ->
                listener.onPlaybackParamsChanged(params)
            }
        }
        playbackParam = newPlaybackParam
    }

    // Random id in the range 0..4294967294 (inclusive)
    private fun generatePlaybackId(): Long {
        return LongRange(0L, 4294967294L).random(Random)
    }
}
