package tech.galvatix.player.uma.model.visitor

import com.google.android.exoplayer2.Format
import tech.galvatix.player.pub.provider.model.Content

/**
 * What the visitor is told about the playback.
 */
interface UmaPlayerVisitorInput {

    fun setContent(content: Content)

    fun setViewerId(viewerId: String?)

    fun onTrackChanged(format: Format?)

    /** The bandwidth meter's estimate at the last track change, in bits/s. */
    var bandwidth: Long?
}
