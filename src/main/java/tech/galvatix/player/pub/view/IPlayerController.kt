package tech.galvatix.player.pub.view

import tech.galvatix.player.pub.provider.model.InputContent

/**
 * Controls the player.
 */
interface IPlayerController {

    /** Position in milliseconds. */
    val time: Long

    val isMuted: Boolean

    /** The last player state event (7, 11, 12, 13, 16 or 21), 0 before any. */
    val state: Int

    fun load(content: InputContent)

    fun pause()
}
