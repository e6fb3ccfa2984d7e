package tech.galvatix.player.statistic.domain.model

import android.content.Context

import tech.galvatix.player.statistic.utils.StatUtils

/**
 * Values for the `{name}` placeholders of the statistics templates. The statistics component
 * updates them before each send.
 */
internal class TemplateParams(context: Context, private val deviceId: String) {

    private val platform: String? = StatUtils.getPlatform(context)
    private var playbackId: Long? = null
    private var chained = false

    var referer: String? = null
    var mutedWhenStart: Boolean? = null
    var playWhenReady: Boolean? = null
    var playListUrl: String? = null
    var viewerId: String? = null
    var profile: String? = null
    var isLive: Boolean? = null
    var videoId: String? = null
    /** Player position as UmaStatisticImpl sets it (IPlayerController.time). */
    var playbackPositionS: Long = 0L
    var fts: Long? = null
    /** Current time in seconds. */
    var vts: Long = 0L
    var bitrate: Int? = null
    var bandwidth: Long? = null
    var chunkListUrl: String? = null
    /** The last player state event. */
    var playbackState: Int? = null

    fun updatePlaybackId(playbackId: Long) {
        this.playbackId = playbackId
    }

    /** True after a content ended, until the next content loads. */
    fun updatePlaybackChained(chained: Boolean) {
        this.chained = chained
    }

    /** Placeholder name (without braces) to its value; null stands for an empty value. */
    fun toPlaceholders(): Map<String, Any?> = mapOf(
        "device_id" to deviceId,
        "viewer_id" to viewerId,
        "video_id" to videoId,
        "playback_id" to playbackId,
        "referer" to referer,
        "position" to playbackPositionS,
        "fts" to fts,
        "vts" to vts,
        "bitrate" to bitrate,
        "bandwidth" to bandwidth,
        "profile" to profile,
        "chunklist_url" to chunkListUrl,
        "playlist_url" to playListUrl,
        "state" to playbackState,
        "muted" to mutedWhenStart,
        "play_when_ready" to playWhenReady,
        "chained" to chained,
        "live" to isLive,
        "platform" to platform
    )
}
