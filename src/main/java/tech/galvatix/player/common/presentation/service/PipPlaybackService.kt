/*
 * A service whose player controller is set by injection. onBind returns null, so clients cannot
 * bind to it.
 */
package tech.galvatix.player.common.presentation.service

import android.app.Service
import android.content.Intent
import android.os.IBinder
import javax.inject.Inject
import tech.galvatix.player.pub.view.IPlayerController

/**
 * Playback service for picture-in-picture.
 */
class PipPlaybackService : Service() {

    @set:Inject
    lateinit var playerController: IPlayerController

    override fun onBind(intent: Intent?): IBinder? = null
}
