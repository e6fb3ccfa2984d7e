package tech.galvatix.player.pub.view

/**
 * The player view of the mobile SDK.
 */
interface IMobileUmaPlayerView {
    val playerController: IPlayerController?
}
