/*
 * Value holding a playback id together with its content id and live flag.
 */
package tech.galvatix.player.components.playbackparam

data class PlaybackParam(
    val playbackId: Long,
    val contentId: String,
    val playbackLive: Boolean,
)
