/*
 * Drives loading and playback. load stops the provider's previous work and asks it for the
 * content, and the provider answers through onProviderDataFetched or onProviderDataFetchError. A
 * successful fetch sends event 4 with the content and, when present, the provider's umaParams,
 * then prepares the player. A provider error or a missing content is sent as event 21 instead.
 * Position and mute reads go to the player, and the state read goes to playerStateDelegate.
 */
package tech.galvatix.player.common.presentation.presenter

import android.content.Context
import android.view.SurfaceView
import tech.galvatix.player.common.data.repository.UmaExoPlayer
import tech.galvatix.player.pub.component.ComponentEventManager
import tech.galvatix.player.pub.config.ProviderConfig
import tech.galvatix.player.pub.model.UmaErrorType
import tech.galvatix.player.pub.provider.Provider
import tech.galvatix.player.pub.provider.model.InputContent
import tech.galvatix.player.pub.statistic.EventBundle
import tech.galvatix.player.pub.statistic.EventManager
import tech.galvatix.player.uma.UmaProvider
import tech.galvatix.player.uma.model.visitor.UmaPlayerProfileVisitor

/**
 * Loads content through the provider and plays it; a lock or a fetch error becomes event 21.
 */
internal class PlayerPresenter(
    private val player: UmaExoPlayer,
    context: Context,
    private val provider: UmaProvider,
    private val eventManager: EventManager,
    componentEventManager: ComponentEventManager,
    profileChangeListener: UmaPlayerProfileVisitor,
    private val playerStateDelegate: PlayerStateDelegate
) : PlayerPresenterInput, Provider.ProviderLoadDataCallback {

    override val time: Long
        get() = player.currentPosition

    override val isMuted: Boolean
        get() = player.isMuted

    override val state: Int
        get() = playerStateDelegate.state

    /** Answers that arrive after [release] are dropped. */
    private var released = false

    override fun load(content: InputContent, providerConfig: ProviderConfig) {
        // Stops the streams job of the previous content
        provider.release()
        provider.load(content, providerConfig, this)
    }

    override fun onProviderDataFetched(provider: Provider) {
        if (released) return
        // A lock arrives as fetched data, with the provider's error set
        this.provider.error?.let {
            // The error becomes type 4 and carries the provider error's message. The content is
            // then neither read nor played.
            return onProviderDataFetchError(UmaErrorType(0, 4, it.message))
        }
        // A null content becomes type 3 with no message, so event 21 is sent and the player is
        // left untouched.
        val content = provider.getContent() ?: return onProviderDataFetchError(UmaErrorType(0, 3))
        eventManager.notify(4, EventBundle().apply {
            put(1, content)
            this@PlayerPresenter.provider.umaParams?.let { put(15, it) }
        })
        player.prepare(content)
    }

    override fun onProviderDataFetchError(error: UmaErrorType) {
        if (released) return
        eventManager.notify(21, EventBundle().apply { put(3, error) })
    }

    override fun pause() = player.pause()

    override fun release() {
        // released is never reset. After this call, every provider answer is dropped, including
        // one for a later load.
        released = true
        provider.release()
        player.release()
    }

    override fun setVideoSurfaceView(surfaceView: SurfaceView) = player.setVideoSurfaceView(surfaceView)
}
