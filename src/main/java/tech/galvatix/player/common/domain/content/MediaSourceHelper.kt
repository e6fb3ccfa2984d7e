package tech.galvatix.player.common.domain.content

import com.google.android.exoplayer2.source.MediaSource
import tech.galvatix.player.pub.provider.model.Content

/**
 * Builds the media source of a content.
 */
interface MediaSourceHelper {
    fun getMediaSource(content: Content): MediaSource
}
