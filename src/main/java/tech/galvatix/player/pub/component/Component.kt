package tech.galvatix.player.pub.component

import tech.galvatix.player.pub.view.IPlayerController
import tech.galvatix.player.uma.model.InternalPlayerEventListener

/**
 * A component gets player and component events and the player controller it reads from.
 */
interface Component : PlayerEventListener, InternalPlayerEventListener {

    var playerController: IPlayerController
}
