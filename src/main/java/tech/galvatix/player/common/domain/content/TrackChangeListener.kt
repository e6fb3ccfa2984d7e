package tech.galvatix.player.common.domain.content

import com.google.android.exoplayer2.Format

/**
 * Told when the format of the loaded media changes.
 */
interface TrackChangeListener {
    fun onTrackChanged(format: Format?)
}
