/*
 * Builds a configured player fragment with one event listener at construction, then loads a fixed
 * stream when startPlayback runs and pauses it on stopPlayback. destroy drops the player and asks
 * the view to destroy itself, which in turn clears the view's reference to this presenter.
 */
package ru.lorvatec.tv2x2

import android.util.ArrayMap
import tech.galvatix.player.pub.config.ProviderConfig
import tech.galvatix.player.pub.config.UmaConfig
import tech.galvatix.player.pub.provider.model.UmaInputContent
import tech.galvatix.player.pub.view.IMobileUmaPlayerView
import tech.galvatix.player.pub.view.IPlayerController
import tech.galvatix.player.pub.view.UmaPlayerFragment

class PlaybackPresenterImpl(private var view: PlaybackView?) : PlaybackPresenter {

    internal var player: IMobileUmaPlayerView? = null
    private var playerController: IPlayerController? = null

    init {
        val config = UmaConfig.Builder()
            // пример добавления заголовков для проверки referer
            .setProviderConfig(ProviderConfig(ArrayMap<String, String>() .apply { putAll(listOf("Referer" to "https://android.player.example"))}))
            .setHasPipButtonOnControlPanel(false)
            .setHasFullscreen(false)
            .setHasQualityButtonOnControlPanel(false)
            .build()

        val playerEventComponent = PlayerEventComponent()
        val fragment = UmaPlayerFragment.newInstance(config, listOf(playerEventComponent))

        player = fragment
        // The listener must exist before the fragment it is passed to, so its player reference can
        // only be set afterwards.
        playerEventComponent.playerView = player
    }

    override fun startPlayback() {
        playerController = player?.playerController
        // playerController stays null until this runs, so a stopPlayback before any start does
        // nothing.
        playerController?.load(UmaInputContent(streamId))
    }

    override fun stopPlayback() {
        playerController?.pause()
    }

    override fun destroy() {
        player = null
        view?.destroy()
        view = null
    }

    companion object {
        private const val streamId: String = "dcab9b90a33239837c0f71682d6606da"
    }
}
