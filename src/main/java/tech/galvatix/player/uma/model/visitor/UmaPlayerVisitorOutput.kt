package tech.galvatix.player.uma.model.visitor

import tech.galvatix.player.pub.provider.model.Content

/**
 * What the visitor has gathered about the playback, read by statistics.
 */
interface UmaPlayerVisitorOutput {
    val content: Content?
    val playWhenReady: Boolean
    val viewerId: String?
    val profile: String?
    /** Time of the last loaded chunk and the current time, in ms. */
    val lastChunkTimeToCurrentTime: Pair<Long, Long>?
    val bitrate: Int?
    val bandwidth: Long?
    val chunkUrl: String?
}
