/*
 * Subscribes to player event 23 only and answers it by switching the player's control panel to
 * fullscreen.
 */
package ru.lorvatec.tv2x2

import tech.galvatix.player.pub.component.PlayerEventListener
import tech.galvatix.player.pub.statistic.EventBundle
import tech.galvatix.player.pub.view.ControlPanelController
import tech.galvatix.player.pub.view.IMobileUmaPlayerView

class PlayerEventComponent : PlayerEventListener {

    var playerView: IMobileUmaPlayerView? = null

    // Player events this component listens to
    override val playerEvents = intArrayOf(
        23
    )

    override fun onEvent(event: Int, data: EventBundle?) {
        when(event){
            23 -> setFullscreenMode()
        }
    }

    /**
     * Does nothing while playerView is unset or is not a ControlPanelController.
     */
    private fun setFullscreenMode() = (playerView as? ControlPanelController)?.setFullscreen(true)
}
