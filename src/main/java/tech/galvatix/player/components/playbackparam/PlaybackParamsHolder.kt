package tech.galvatix.player.components.playbackparam

import tech.galvatix.player.pub.component.PlayerEventListener

/**
 * Holds the parameters of the current playback and tells its listeners when they change.
 */
interface PlaybackParamsHolder : PlayerEventListener {

    var playbackParam: PlaybackParam?

    fun addListener(listener: PlaybackParamsChangeListener)

    fun removeListener(listener: PlaybackParamsChangeListener)

    fun removeAllListeners()

    interface PlaybackParamsChangeListener {
        fun onPlaybackParamsChanged(params: PlaybackParam)
    }
}
