package tech.galvatix.player.pub.component

import android.content.Context
import android.view.ViewGroup
import tech.galvatix.player.common.data.repository.UmaExoPlayer
import tech.galvatix.player.common.domain.PlayerPreferences
import tech.galvatix.player.common.presentation.view.widget.UmaPlayerController
import tech.galvatix.player.components.errorlogger.ErrorLoggerComponent
import tech.galvatix.player.components.playbackparam.PlaybackParamsHolder
import tech.galvatix.player.pub.statistic.EventBundle
import tech.galvatix.player.pub.statistic.EventManager
import tech.galvatix.player.statistic.StatisticHolder
import tech.galvatix.player.uma.model.InternalPlayerEventListener

/**
 * Registers components on the event managers: the caller's, the SDK's own and, on each content
 * load (event 4), the statistic that [StatisticHolder] hands over.
 *
 * @property container the components' view container, shown over the player view [viewController]
 */
class MobileComponentController internal constructor(
    context: Context,
    umaExoPlayer: UmaExoPlayer,
    internal val container: ViewGroup,
    private val statisticHolder: StatisticHolder,
    private val playbackParamsHolder: PlaybackParamsHolder,
    errorLoggerComponent: ErrorLoggerComponent,
    private val componentEventManager: ComponentEventManager,
    private val eventManager: EventManager,
    internal val viewController: UmaPlayerController,
    playerPreferences: PlayerPreferences
) : PlayerEventListener {

    override val playerEvents: IntArray = intArrayOf(4)

    init {
        // Built now so that it hears the playback id drawn on the first event 4 before it handles it
        statisticHolder.getStatisticInstance()
        register(playbackParamsHolder)
        register(errorLoggerComponent)
        eventManager.subscribe(this, *playerEvents)
    }

    override fun onEvent(event: Int, data: EventBundle?) {
        statisticHolder.resolve(data, ::register, ::unregister)
    }

    /**
     * Subscribes [component] to exactly its events; registering again does not subscribe twice.
     */
    internal fun register(component: PlayerEventListener) {
        unregister(component)
        eventManager.subscribe(component, *component.playerEvents)
        if (component is InternalPlayerEventListener) {
            componentEventManager.subscribe(component, *component.componentEvents)
        }
        if (component is Component) {
            component.playerController = viewController
            // A new playback id is drawn on 13 only after the component has sent its last statistics
            eventManager.unsubscribe(playbackParamsHolder, 13)
            eventManager.subscribe(playbackParamsHolder, 13)
        }
    }

    private fun unregister(component: PlayerEventListener) {
        eventManager.unsubscribe(component)
        if (component is InternalPlayerEventListener) componentEventManager.unsubscribe(component)
    }
}
