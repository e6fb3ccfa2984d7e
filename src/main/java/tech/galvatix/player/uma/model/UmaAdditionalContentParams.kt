package tech.galvatix.player.uma.model

/**
 * UMA parameters of a fetched option.
 *
 * @property stats statistics URL templates by name (load, video_start, playback_start, heartbeat,
 * playback_status, complete, captions)
 */
class UmaAdditionalContentParams(
    val viewerId: String?,
    val stats: Map<String, String>?,
    val referer: String?
)
