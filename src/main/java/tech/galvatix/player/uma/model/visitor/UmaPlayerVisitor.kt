package tech.galvatix.player.uma.model.visitor

import com.google.android.exoplayer2.Format
import tech.galvatix.player.pub.component.PlayerEventListener
import tech.galvatix.player.pub.provider.model.Content
import tech.galvatix.player.pub.statistic.EventBundle

/**
 * Gathers what statistics read about the playback: the content and viewer id from the provider,
 * the profile from API responses, the format from track changes, the bandwidth estimate from the
 * player listener and playWhenReady from player events.
 */
class UmaPlayerVisitor : UmaPlayerProfileVisitor, UmaPlayerVisitorInput, UmaPlayerVisitorOutput {

    // Backing fields: a `var content`/`var viewerId` setter would clash with setContent/setViewerId.
    @Volatile private var currentContent: Content? = null
    @Volatile private var currentViewerId: String? = null
    @Volatile private var lastChunkTime: Long? = null

    /** Events that change playWhenReady: the player plays after 4 (prepare) and 7/11, not after 12/16. */
    val events: IntArray = intArrayOf(4, 7, 11, 12, 16)

    val umaEventListener: PlayerEventListener = object : PlayerEventListener {
        override val playerEvents: IntArray = events

        override fun onEvent(event: Int, data: EventBundle?) {
            playWhenReady = event != 12 && event != 16
        }
    }

    override val content: Content?
        get() = currentContent

    override val viewerId: String?
        get() = currentViewerId

    @Volatile override var playWhenReady: Boolean = true
        private set

    @Volatile override var profile: String? = null
        private set

    @Volatile override var bitrate: Int? = null
        private set

    /** The last estimate the player listener gave on a track change; null before the first. */
    @Volatile override var bandwidth: Long? = null

    @Volatile override var chunkUrl: String? = null
        private set

    override val lastChunkTimeToCurrentTime: Pair<Long, Long>?
        get() = lastChunkTime?.let { it to System.currentTimeMillis() }

    override fun setContent(content: Content) {
        currentContent = content
    }

    override fun setViewerId(viewerId: String?) {
        currentViewerId = viewerId
    }

    /**
     * A new format means chunks of the content's playlist are loading: the bitrate comes from the
     * format, the chunk url is the content's uri and the chunk time is now.
     */
    override fun onTrackChanged(format: Format?) {
        bitrate = format?.bitrate?.takeIf { it != Format.NO_VALUE }
        chunkUrl = currentContent?.uri?.toString()
        lastChunkTime = System.currentTimeMillis()
    }

    override fun onProfileChanged(profile: String) {
        this.profile = profile
    }
}
