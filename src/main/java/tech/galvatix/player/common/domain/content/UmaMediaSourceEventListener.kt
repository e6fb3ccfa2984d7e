/*
 * Forwards each downstream format change that a media source reports to a TrackChangeListener,
 * passing on only the new track format.
 */
package tech.galvatix.player.common.domain.content

import com.google.android.exoplayer2.source.MediaLoadData
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.source.MediaSourceEventListener

/**
 * Passes the format of each new downstream track to [trackChangeListener].
 */
internal class UmaMediaSourceEventListener(
    private val trackChangeListener: TrackChangeListener
) : MediaSourceEventListener {

    override fun onDownstreamFormatChanged(
        windowIndex: Int,
        mediaPeriodId: MediaSource.MediaPeriodId?,
        mediaLoadData: MediaLoadData
    ) {
        // trackFormat may be null, and a null is passed on unchanged.
        trackChangeListener.onTrackChanged(mediaLoadData.trackFormat)
    }
}
