/*
 * Wires the playback side from the constructor's Context, all as singletons: the ExoPlayer
 * wrapper, its listener, the media-source helper, the data-source factories, the presenter and the
 * view controller. Media data flows from DefaultHttpDataSource.Factory through
 * DefaultDataSource.Factory and ContentParams into MediaSourceHelperImpl and then UmaExoPlayer.
 * Playback events flow back through UmaExoPlayerListenerImpl, the track-change fan-out and the two
 * event managers. Several interfaces are bound to objects built elsewhere in this module, so one
 * instance serves more than one type. The presenter provider also registers EventManager
 * subscriptions as a side effect.
 */
package tech.galvatix.player.di

import android.content.Context
import android.os.Handler
import android.view.ViewGroup
import android.widget.FrameLayout

import com.google.android.exoplayer2.Format
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter
import com.google.android.exoplayer2.upstream.DefaultDataSource
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource
import com.google.android.exoplayer2.util.Util

import dagger.Module
import dagger.Provides

import javax.inject.Singleton

import tech.galvatix.player.common.data.PlayerPreferencesImpl
import tech.galvatix.player.common.data.repository.ExoPlayerErrorCallback
import tech.galvatix.player.common.data.repository.PlayerCallbackHandler
import tech.galvatix.player.common.data.repository.UmaExoPlayer
import tech.galvatix.player.common.data.repository.UmaExoPlayerListener
import tech.galvatix.player.common.data.repository.UmaExoPlayerListenerImpl
import tech.galvatix.player.common.domain.PlayerPreferences
import tech.galvatix.player.common.domain.UmaErrorHandlingPolicy
import tech.galvatix.player.common.domain.content.ContentParams
import tech.galvatix.player.common.domain.content.MediaSourceHelper
import tech.galvatix.player.common.domain.content.MediaSourceHelperImpl
import tech.galvatix.player.common.domain.content.TrackChangeListener
import tech.galvatix.player.common.presentation.presenter.PlayerPresenter
import tech.galvatix.player.common.presentation.presenter.PlayerPresenterInput
import tech.galvatix.player.common.presentation.presenter.PlayerStateDelegate
import tech.galvatix.player.common.presentation.receiver.UmaFragmentLifecycleListener
import tech.galvatix.player.common.presentation.view.widget.UmaPlayerController
import tech.galvatix.player.pub.component.ComponentEventManager
import tech.galvatix.player.pub.statistic.EventManager
import tech.galvatix.player.pub.view.IPlayerController
import tech.galvatix.player.uma.UmaProvider
import tech.galvatix.player.uma.model.visitor.UmaPlayerVisitor
import tech.galvatix.player.uma.model.visitor.UmaPlayerVisitorInput

@Module
internal class PlayerModule(private val context: Context) {

    /**
     * IPlayerController resolves to the same singleton UmaPlayerController, not to a second
     * controller.
     */
    @Provides
    @Singleton
    fun provideIBaseUmaPlayer(umaPlayer: UmaPlayerController): IPlayerController {
        return umaPlayer
    }

    @Provides
    @Singleton
    fun provideUmaPlayer(
        playerPresenterInput: PlayerPresenterInput,
    ): UmaPlayerController {
        return UmaPlayerController(
            context = context,
            playerPresenter = playerPresenterInput
        )
    }

    @Provides
    @Singleton
    fun providePlayerPresenter(
        umaProvider: UmaProvider,
        eventManager: EventManager,
        componentEventManager: ComponentEventManager,
        visitor: UmaPlayerVisitor,
        playerStateDelegate: PlayerStateDelegate,
        umaExoPlayer: UmaExoPlayer
    ): PlayerPresenterInput {
        // Subscriptions are registered before the presenter is constructed. Because the provider
        // is a singleton they run once per component, and only when something first requests
        // PlayerPresenterInput. The event arrays are spread into varargs, so an empty array
        // subscribes to nothing.
        eventManager.subscribe(playerStateDelegate, *playerStateDelegate.playerEvents)
        eventManager.subscribe(visitor.umaEventListener, *visitor.events)

        return PlayerPresenter(
            player = umaExoPlayer,
            context = context,
            provider = umaProvider,
            eventManager = eventManager,
            componentEventManager = componentEventManager,
            profileChangeListener = visitor,
            playerStateDelegate = playerStateDelegate
        )
    }

    /**
     * The listener receives two main-looper handlers in this order: first the one inside
     * PlayerCallbackHandler, then the standalone one from provideHandler.
     */
    @Provides
    @Singleton
    fun provideUmaExoPlayerListener(
        handler: Handler,
        callbackHandler: PlayerCallbackHandler,
        visitor: UmaPlayerVisitorInput,
        eventManager: EventManager,
        bandwidthMeter: DefaultBandwidthMeter,
        componentEventManager: ComponentEventManager,
        exoPlayerErrorCallback: ExoPlayerErrorCallback
    ): UmaExoPlayerListener =
        UmaExoPlayerListenerImpl(
            callbackHandler.handler,
            handler,
            eventManager,
            visitor,
            bandwidthMeter,
            componentEventManager,
            exoPlayerErrorCallback
        )

    @Provides
    @Singleton
    fun providePlayerStateDelegate() = PlayerStateDelegate()

    /**
     * UmaProvider itself serves as the error callback, so errors reported by the listener and by
     * the player reach the same UmaProvider singleton that the presenter uses.
     */
    @Provides
    @Singleton
    fun provideExoPlayerErrorCallback(umaProvider: UmaProvider): ExoPlayerErrorCallback {
        return umaProvider
    }

    @Provides
    @Singleton
    fun provideExoPlayer(
        mediaSourceHelper: MediaSourceHelper,
        bandwidthMeter: DefaultBandwidthMeter,
        umaExoPlayerListener: UmaExoPlayerListener,
        componentEventManager: ComponentEventManager,
        exoPlayerErrorCallback: ExoPlayerErrorCallback
    ): UmaExoPlayer {
        // The track selector is created inline with adaptive selection rather than injected. The
        // bandwidth meter passed in is the same instance that measures the data-source transfers.
        return UmaExoPlayer(
            context = context,
            bandwidthMeter = bandwidthMeter,
            trackSelector = DefaultTrackSelector(context, AdaptiveTrackSelection.Factory()),
            mediaSourceHelper = mediaSourceHelper,
            umaExoPlayerListener = umaExoPlayerListener,
            componentEventManager = componentEventManager,
            exoPlayerErrorCallback = exoPlayerErrorCallback
        )
    }

    @Provides
    @Singleton
    fun provideUmaErrorHandlingPolicy(): UmaErrorHandlingPolicy =
        UmaErrorHandlingPolicy()


    /**
     * The helper and the ExoPlayer wrapper share one listener, since both take the singleton
     * UmaExoPlayerListener.
     */
    @Provides
    @Singleton
    fun provideMediaSourceHelper(
        contentParams: ContentParams,
        umaExoPlayerListener: UmaExoPlayerListener,
        umaErrorHandlingPolicy: UmaErrorHandlingPolicy
    ): MediaSourceHelper = MediaSourceHelperImpl(
        contentParams = contentParams,
        playerListener = umaExoPlayerListener,
        errorHandlingPolicy = umaErrorHandlingPolicy
    )


    /**
     * Wraps the HTTP factory. DefaultDataSource.Factory serves file, asset and content URIs itself
     * and sends http(s) through defaultHttpDataSourceFactory; the bandwidth meter observes those
     * transfers.
     */
    @Provides
    @Singleton
    fun provideHttpDataSourceFactory(
        defaultBandwidthMeter: DefaultBandwidthMeter,
        defaultHttpDataSourceFactory: DefaultHttpDataSource.Factory,
    ): DefaultDataSource.Factory {


        return DefaultDataSource.Factory(
            context,
            defaultHttpDataSourceFactory
        ).setTransferListener(defaultBandwidthMeter)
    }

    @Provides
    @Singleton
    fun provideDefaultHttpDataSourceFactory(): DefaultHttpDataSource.Factory {
        // Util.getUserAgent builds the header from the given name plus app and Android details
        // read through the context. Requests made through this factory carry that User-Agent.
        return DefaultHttpDataSource.Factory().setUserAgent(
            Util.getUserAgent(
                context,
                "UmaPlayerAndroid"
            )
        )
    }

    @Provides
    @Singleton
    fun provideHandler(): Handler {
        return Handler(context.mainLooper)
    }

    /**
     * One meter instance is shared by the data-source factory, the listener and the player, so
     * bandwidth estimates come from the same transfers the player makes.
     */
    @Provides
    @Singleton
    fun getDefaultDefaultBandwidthMeter(): DefaultBandwidthMeter {
        return DefaultBandwidthMeter.Builder(context).build()
    }

    /**
     * Both event managers are created with no dependencies. The presenter, the listener, the
     * player and other modules' providers all receive these same instances.
     */
    @Provides
    @Singleton
    fun provideEventManager(): EventManager {
        return EventManager()
    }

    @Provides
    @Singleton
    fun provideComponentEventManager() = ComponentEventManager()

    /**
     * ContentParams receives both the raw HTTP factory and the wrapping DefaultDataSource.Factory,
     * and the wrapping factory itself holds that same HTTP factory.
     */
    @Provides
    @Singleton
    fun provideContentParams(
        callbackHandler: PlayerCallbackHandler,
        trackListener: TrackChangeListener,
        httpDataSourceFactory: DefaultHttpDataSource.Factory,
        defaultDataSourceFactory: DefaultDataSource.Factory
    ) = ContentParams(
        callbackHandler.handler,
        trackListener,
        httpDataSourceFactory,
        defaultDataSourceFactory
    )

    @Provides
    @Singleton
    fun provideTrackChangeListener(
            umaExoPlayerListener: UmaExoPlayerListener,
            visitor: UmaPlayerVisitorInput
    ): TrackChangeListener {
        // Forwards track changes to both the player listener and the visitor
        return object : TrackChangeListener {
            override fun onTrackChanged(format: Format?) {
                // The player listener is notified before the visitor, so an exception from the
                // first call would stop the second.
                umaExoPlayerListener.onTrackChanged(format)
                visitor.onTrackChanged(format)
            }
        }
    }

    @Provides
    @Singleton
    fun providePlayerCallbackHandler(): PlayerCallbackHandler {
        // A new Handler is made here rather than reusing provideHandler's instance. Both run on
        // the main looper, so posts through either one end up on the UI thread.
        return PlayerCallbackHandler(Handler(context.mainLooper))
    }

    @Provides
    @Singleton
    fun provideFragmentContainer(): ViewGroup {
        // A FrameLayout that fills its parent in both directions. MobileComponentModule injects it
        // as the component container.
        return FrameLayout(context).apply {
            layoutParams = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT,
            )
        }
    }

    /**
     * Built from the same controller and component event manager singletons that the presenter and
     * the mobile controller use.
     */
    @Provides
    @Singleton
    fun provideUmaFragmentLifecycleListener(
        componentEventManager: ComponentEventManager,
        playerController: UmaPlayerController
    ) = UmaFragmentLifecycleListener(componentEventManager, playerController)

    @Provides
    @Singleton
    fun providePlayerPreference(): PlayerPreferences {
        // Preferences come from PlayerPreferencesImpl.newInstance with the module's context.
        // StatisticModule reads the same instance to derive the device id.
        return PlayerPreferencesImpl.newInstance(context = context)
    }

}
