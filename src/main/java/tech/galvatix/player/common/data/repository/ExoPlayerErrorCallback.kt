package tech.galvatix.player.common.data.repository

/**
 * Asked first on a player error: true means the error was handled and playback goes on.
 */
interface ExoPlayerErrorCallback {
    fun hasExoPlayerErrorBeenProcessed(): Boolean
}
