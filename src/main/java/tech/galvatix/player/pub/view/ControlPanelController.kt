package tech.galvatix.player.pub.view

/**
 * Controls the player's screen mode.
 */
interface ControlPanelController {
    fun setFullscreen(fullscreen: Boolean)
}
