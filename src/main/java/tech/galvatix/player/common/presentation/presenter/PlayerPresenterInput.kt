package tech.galvatix.player.common.presentation.presenter

import android.view.SurfaceView
import tech.galvatix.player.pub.config.ProviderConfig
import tech.galvatix.player.pub.provider.model.InputContent

/**
 * What the player view asks of the presenter.
 */
interface PlayerPresenterInput {

    /** Position in milliseconds. */
    val time: Long

    val isMuted: Boolean

    /** The last player state event, 0 before any. */
    val state: Int

    fun load(content: InputContent, providerConfig: ProviderConfig)

    fun pause()

    fun release()

    fun setVideoSurfaceView(surfaceView: SurfaceView)
}
