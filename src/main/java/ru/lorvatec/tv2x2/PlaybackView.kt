/*
 * Screen contract: supplies the player fragment and context, and tears itself down.
 */
package ru.lorvatec.tv2x2

import android.content.Context
import tech.galvatix.player.pub.view.UmaPlayerFragment

interface PlaybackView {

    fun getPlayerView(): UmaPlayerFragment

    fun getContext(): Context

    fun destroy()

}
