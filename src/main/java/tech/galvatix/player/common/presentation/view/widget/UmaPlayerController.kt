/*
 * A FrameLayout that fills itself with one SurfaceView and hands that surface to the presenter
 * when it is constructed. It then passes every position, mute, state, load, pause and release call
 * on to the presenter.
 */
package tech.galvatix.player.common.presentation.view.widget

import android.content.Context
import android.view.SurfaceView
import android.widget.FrameLayout
import tech.galvatix.player.common.presentation.presenter.PlayerPresenterInput
import tech.galvatix.player.pub.config.ProviderConfig
import tech.galvatix.player.pub.provider.model.InputContent
import tech.galvatix.player.pub.view.IPlayerController

/**
 * The player view: a video surface; playback calls go to the presenter.
 */
class UmaPlayerController(
    context: Context,
    private val playerPresenter: PlayerPresenterInput
) : FrameLayout(context), IPlayerController {

    /** Headers for the content API, set by the fragment from its config. */
    internal var providerConfig: ProviderConfig = ProviderConfig.default()

    init {
        val surfaceView = SurfaceView(context)
        // MATCH_PARENT in both directions makes the surface cover the whole controller.
        addView(surfaceView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        playerPresenter.setVideoSurfaceView(surfaceView)
    }

    override val time: Long
        get() = playerPresenter.time

    override val isMuted: Boolean
        get() = playerPresenter.isMuted

    override val state: Int
        get() = playerPresenter.state

    /**
     * load uses whatever providerConfig holds at call time, so the config must be set before load
     * for it to apply.
     */
    override fun load(content: InputContent) = playerPresenter.load(content, providerConfig)

    override fun pause() = playerPresenter.pause()

    internal fun release() = playerPresenter.release()
}
