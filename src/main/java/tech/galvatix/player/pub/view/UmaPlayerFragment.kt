/*
 * Hosts the player screen. On attach it builds the mobile player graph from four context modules,
 * injects itself, copies the provider config into the view controller and registers the components
 * given to newInstance. The view stacks the player view and the component container in a
 * FrameLayout. setFullscreen changes both the view's height and the window's fullscreen flag.
 */
package tech.galvatix.player.pub.view

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import javax.inject.Inject
import tech.galvatix.player.common.presentation.receiver.UmaFragmentLifecycleListener
import tech.galvatix.player.di.DaggerMobilePlayerComponent
import tech.galvatix.player.di.MobileComponentModule
import tech.galvatix.player.di.NetworkModule
import tech.galvatix.player.di.PlayerModule
import tech.galvatix.player.di.StatisticModule
import tech.galvatix.player.pub.component.ComponentEventManager
import tech.galvatix.player.pub.component.MobileComponentController
import tech.galvatix.player.pub.component.PlayerEventListener
import tech.galvatix.player.pub.config.UmaConfig

/**
 * The player screen. Its player graph is built and injected on attach, so [playerController] is
 * ready once the fragment is attached.
 */
class UmaPlayerFragment : Fragment(), IMobileUmaPlayerView, ControlPanelController {

    @set:Inject
    lateinit var pipController: IPipController

    @set:Inject
    override lateinit var playerController: IPlayerController

    @set:Inject
    internal lateinit var componentController: MobileComponentController

    @set:Inject
    internal lateinit var lifecycleListener: UmaFragmentLifecycleListener

    @set:Inject
    internal lateinit var componentEventManager: ComponentEventManager

    /**
     * Set only through newInstance; onAttach reads both, so changing them after attach has no
     * effect.
     */
    private var config = UmaConfig.Builder().build()
    private var components: List<PlayerEventListener> = emptyList()

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The graph is built on each attach and replaces all five injected members.
        DaggerMobilePlayerComponent.builder()
            .mobileComponentModule(MobileComponentModule(context))
            .statisticModule(StatisticModule(context))
            .networkModule(NetworkModule(context))
            .playerModule(PlayerModule(context))
            .build()
            .inject(this)
        // Only after inject does the controller exist to receive the config.
        componentController.viewController.providerConfig = config.providerConfig
        // register unsubscribes first, so a component listed twice is subscribed once.
        components.forEach { componentController.register(it) }
        // Not recursive: fragments nested in other fragments aren't reported.
        requireFragmentManager().registerFragmentLifecycleCallbacks(lifecycleListener, false)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        FrameLayout(inflater.context).apply {
            // Wraps the player's height until setFullscreen makes it match the parent.
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            addView(componentController.viewController)
            // Added after the player view, so the component container is drawn on top of it.
            addView(componentController.container)
        }

    /**
     * Fullscreen: the player fills its parent and the window hides the status bar.
     */
    override fun setFullscreen(fullscreen: Boolean) {
        // Without a view, before onCreateView or after it is destroyed, only the window flag
        // changes.
        view?.run {
            layoutParams = layoutParams.apply {
                width = ViewGroup.LayoutParams.MATCH_PARENT
                height = if (fullscreen) ViewGroup.LayoutParams.MATCH_PARENT else ViewGroup.LayoutParams.WRAP_CONTENT
            }
        }
        val flag = WindowManager.LayoutParams.FLAG_FULLSCREEN
        activity?.window?.run { if (fullscreen) addFlags(flag) else clearFlags(flag) }
    }

    companion object {
        fun newInstance(config: UmaConfig, components: List<PlayerEventListener>) = UmaPlayerFragment().apply {
            this.config = config
            this.components = components
        }
    }
}
