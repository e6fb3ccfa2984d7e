package tech.galvatix.player.common.data.repository

import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.Player
import java.io.IOException
import tech.galvatix.player.common.domain.content.TrackChangeListener

/**
 * Turns ExoPlayer callbacks and track changes into player events.
 */
interface UmaExoPlayerListener : Player.Listener, TrackChangeListener {

    companion object {
        /** Reported when none of the DRM keys is usable any more. */
        val drmKeyExpiredException: ExoPlaybackException = ExoPlaybackException.createForSource(
            IOException("DRM key expired"), PlaybackException.ERROR_CODE_DRM_LICENSE_EXPIRED
        )
    }
}
