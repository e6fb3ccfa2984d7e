/*
 * Extends ComponentModule, so the playback-parameter and error-logger providers are inherited, and
 * adds one provider that builds the mobile component controller from player, statistics,
 * preference and event objects supplied by other modules. The Context comes from the constructor
 * rather than from the graph, so whoever builds the component must pass in an instance of this
 * module.
 */
package tech.galvatix.player.di

import android.content.Context
import android.view.ViewGroup

import dagger.Module
import dagger.Provides

import javax.inject.Singleton

import tech.galvatix.player.common.data.repository.UmaExoPlayer
import tech.galvatix.player.common.domain.PlayerPreferences
import tech.galvatix.player.common.presentation.view.widget.UmaPlayerController
import tech.galvatix.player.components.errorlogger.ErrorLoggerComponent
import tech.galvatix.player.components.playbackparam.PlaybackParamsHolder
import tech.galvatix.player.pub.component.ComponentEventManager
import tech.galvatix.player.pub.component.MobileComponentController
import tech.galvatix.player.pub.statistic.EventManager
import tech.galvatix.player.statistic.StatisticHolder

@Module
internal class MobileComponentModule(
    private val context: Context
) : ComponentModule() {

    @Provides
    @Singleton
    fun provideMobileComponentController(
        eventManager: EventManager,
        umaExoPlayer: UmaExoPlayer,
        componentContainer: ViewGroup,
        statisticHolder: StatisticHolder,
        playerPreferences: PlayerPreferences,
        playerController: UmaPlayerController,
        playbackParamsHolder: PlaybackParamsHolder,
        errorLoggerComponent: ErrorLoggerComponent,
        componentEventManager: ComponentEventManager,
    ): MobileComponentController {
        // Named arguments map the injected ViewGroup (PlayerModule builds it as a full-size
        // FrameLayout) to container and the UmaPlayerController to viewController. The controller
        // gets the same singleton PlaybackParamsHolder that the error logger received.
        return MobileComponentController(
            context = context,
            umaExoPlayer = umaExoPlayer,
            container = componentContainer,
            statisticHolder = statisticHolder,
            playbackParamsHolder = playbackParamsHolder,
            errorLoggerComponent = errorLoggerComponent,
            componentEventManager = componentEventManager,
            eventManager = eventManager,
            viewController = playerController,
            playerPreferences = playerPreferences,
        )
    }
}
