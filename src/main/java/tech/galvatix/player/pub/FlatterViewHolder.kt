/*
 * Holds three controllers that FlatterViewHolder_MembersInjector sets through their setters; as
 * lateinit properties they throw if read before injection.
 */
package tech.galvatix.player.pub

import javax.inject.Inject
import tech.galvatix.player.pub.component.MobileComponentController
import tech.galvatix.player.pub.view.IPipController
import tech.galvatix.player.pub.view.IPlayerController

/**
 * Holds the controllers of a player.
 */
class FlatterViewHolder {

    @set:Inject
    lateinit var pipController: IPipController

    @set:Inject
    lateinit var playerController: IPlayerController

    @set:Inject
    internal lateinit var componentController: MobileComponentController
}
