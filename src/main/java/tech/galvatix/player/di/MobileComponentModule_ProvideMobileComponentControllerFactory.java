/*
 * Supplies a MobileComponentController by reading one value from each of nine providers and
 * handing them, with the module, to MobileComponentModule.provideMobileComponentController. The
 * static create method builds the factory, and the static provide method makes the module call and
 * rejects a null result. get() links the two at call time. Nothing is cached here: each get()
 * calls the module again unless the caller wraps this factory, as the component does with
 * DoubleCheck.
 */
package tech.galvatix.player.di;

import android.view.ViewGroup;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import tech.galvatix.player.common.data.repository.UmaExoPlayer;
import tech.galvatix.player.common.domain.PlayerPreferences;
import tech.galvatix.player.common.presentation.view.widget.UmaPlayerController;
import tech.galvatix.player.components.errorlogger.ErrorLoggerComponent;
import tech.galvatix.player.components.playbackparam.PlaybackParamsHolder;
import tech.galvatix.player.pub.component.ComponentEventManager;
import tech.galvatix.player.pub.component.MobileComponentController;
import tech.galvatix.player.pub.statistic.EventManager;
import tech.galvatix.player.statistic.StatisticHolder;

public final class MobileComponentModule_ProvideMobileComponentControllerFactory implements Factory<MobileComponentController> {
  /**
   * The module whose provide method actually builds the controller. It is kept so get() can pass
   * it to the static helper.
   */
  private final MobileComponentModule module;

  private final Provider<EventManager> eventManagerProvider;

  private final Provider<UmaExoPlayer> umaExoPlayerProvider;

  /**
   * In the component this is the fragment container binding. The module receives it as the
   * component container.
   */
  private final Provider<ViewGroup> componentContainerProvider;

  private final Provider<StatisticHolder> statisticHolderProvider;

  private final Provider<PlayerPreferences> playerPreferencesProvider;

  private final Provider<UmaPlayerController> playerControllerProvider;

  private final Provider<PlaybackParamsHolder> playbackParamsHolderProvider;

  private final Provider<ErrorLoggerComponent> errorLoggerComponentProvider;

  private final Provider<ComponentEventManager> componentEventManagerProvider;

  /**
   * Stores the providers without calling them, so creating this factory constructs none of the
   * dependencies.
   */
  public MobileComponentModule_ProvideMobileComponentControllerFactory(MobileComponentModule module,
      Provider<EventManager> eventManagerProvider, Provider<UmaExoPlayer> umaExoPlayerProvider,
      Provider<ViewGroup> componentContainerProvider,
      Provider<StatisticHolder> statisticHolderProvider,
      Provider<PlayerPreferences> playerPreferencesProvider,
      Provider<UmaPlayerController> playerControllerProvider,
      Provider<PlaybackParamsHolder> playbackParamsHolderProvider,
      Provider<ErrorLoggerComponent> errorLoggerComponentProvider,
      Provider<ComponentEventManager> componentEventManagerProvider) {
    this.module = module;
    this.eventManagerProvider = eventManagerProvider;
    this.umaExoPlayerProvider = umaExoPlayerProvider;
    this.componentContainerProvider = componentContainerProvider;
    this.statisticHolderProvider = statisticHolderProvider;
    this.playerPreferencesProvider = playerPreferencesProvider;
    this.playerControllerProvider = playerControllerProvider;
    this.playbackParamsHolderProvider = playbackParamsHolderProvider;
    this.errorLoggerComponentProvider = errorLoggerComponentProvider;
    this.componentEventManagerProvider = componentEventManagerProvider;
  }

  @Override
  public MobileComponentController get() {
    // Providers are read in parameter order on every call. With DoubleCheck-wrapped providers, the
    // first call may construct the exo player, statistic holder and the rest, and later calls get
    // the cached objects.
    return provideMobileComponentController(module, eventManagerProvider.get(), umaExoPlayerProvider.get(), componentContainerProvider.get(), statisticHolderProvider.get(), playerPreferencesProvider.get(), playerControllerProvider.get(), playbackParamsHolderProvider.get(), errorLoggerComponentProvider.get(), componentEventManagerProvider.get());
  }

  /**
   * Equivalent to the constructor. The component uses this form when wiring the controller
   * binding.
   */
  public static MobileComponentModule_ProvideMobileComponentControllerFactory create(
      MobileComponentModule module, Provider<EventManager> eventManagerProvider,
      Provider<UmaExoPlayer> umaExoPlayerProvider,
      Provider<ViewGroup> componentContainerProvider,
      Provider<StatisticHolder> statisticHolderProvider,
      Provider<PlayerPreferences> playerPreferencesProvider,
      Provider<UmaPlayerController> playerControllerProvider,
      Provider<PlaybackParamsHolder> playbackParamsHolderProvider,
      Provider<ErrorLoggerComponent> errorLoggerComponentProvider,
      Provider<ComponentEventManager> componentEventManagerProvider) {
    return new MobileComponentModule_ProvideMobileComponentControllerFactory(module, eventManagerProvider, umaExoPlayerProvider, componentContainerProvider, statisticHolderProvider, playerPreferencesProvider, playerControllerProvider, playbackParamsHolderProvider, errorLoggerComponentProvider, componentEventManagerProvider);
  }

  /**
   * Can also be called directly with ready-made objects, bypassing the providers entirely.
   */
  public static MobileComponentController provideMobileComponentController(MobileComponentModule instance,
      EventManager eventManager, UmaExoPlayer umaExoPlayer, ViewGroup componentContainer,
      StatisticHolder statisticHolder, PlayerPreferences playerPreferences,
      UmaPlayerController playerController, PlaybackParamsHolder playbackParamsHolder,
      ErrorLoggerComponent errorLoggerComponent, ComponentEventManager componentEventManager) {
    // A null controller from the module raises a NullPointerException carrying this message
    // instead of being passed on to the component.
    return Preconditions.checkNotNull(instance.provideMobileComponentController(eventManager, umaExoPlayer, componentContainer, statisticHolder, playerPreferences, playerController, playbackParamsHolder, errorLoggerComponent, componentEventManager), "Cannot return null from a non-@Nullable @Provides method");
  }
}
