package tech.galvatix.player.common.presentation.receiver

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import tech.galvatix.player.common.presentation.view.widget.UmaPlayerController
import tech.galvatix.player.pub.component.ComponentEventManager
import tech.galvatix.player.pub.view.IMobileUmaPlayerView

/**
 * When the player fragment is destroyed, releases the player and tells the components (event 10004).
 */
class UmaFragmentLifecycleListener(
    private val componentEventManager: ComponentEventManager,
    private val playerController: UmaPlayerController
) : FragmentManager.FragmentLifecycleCallbacks() {

    override fun onFragmentDestroyed(fm: FragmentManager, f: Fragment) {
        // The manager reports every fragment; only the one holding this player counts
        if ((f as? IMobileUmaPlayerView)?.playerController !== playerController) return
        fm.unregisterFragmentLifecycleCallbacks(this)
        playerController.release()
        componentEventManager.notify(10004)
    }
}
