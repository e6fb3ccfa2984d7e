/*
 * Builds the PlayerPresenterInput from six dependencies: the UmaProvider, the statistics
 * EventManager, the ComponentEventManager, the concrete UmaPlayerVisitor, a PlayerStateDelegate
 * and the UmaExoPlayer. The constructor stores only providers. get() resolves them in the listed
 * order and passes the values to the static providePlayerPresenter, which calls PlayerModule and
 * rejects a null result. The UmaPlayerController factory takes this presenter as its only input,
 * so this step sits between the player and the view controller in the dependency chain.
 */
package tech.galvatix.player.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import tech.galvatix.player.common.data.repository.UmaExoPlayer;
import tech.galvatix.player.common.presentation.presenter.PlayerPresenterInput;
import tech.galvatix.player.common.presentation.presenter.PlayerStateDelegate;
import tech.galvatix.player.pub.component.ComponentEventManager;
import tech.galvatix.player.pub.statistic.EventManager;
import tech.galvatix.player.uma.UmaProvider;
import tech.galvatix.player.uma.model.visitor.UmaPlayerVisitor;

public final class PlayerModule_ProvidePlayerPresenterFactory implements Factory<PlayerPresenterInput> {
  private final PlayerModule module;

  private final Provider<UmaProvider> umaProviderProvider;

  private final Provider<EventManager> eventManagerProvider;

  private final Provider<ComponentEventManager> componentEventManagerProvider;

  /**
   * Typed as the concrete UmaPlayerVisitor, unlike the listener and track-change factories, which
   * ask for UmaPlayerVisitorInput. VisitorModule binds both types to one singleton object.
   */
  private final Provider<UmaPlayerVisitor> visitorProvider;

  private final Provider<PlayerStateDelegate> playerStateDelegateProvider;

  private final Provider<UmaExoPlayer> umaExoPlayerProvider;

  public PlayerModule_ProvidePlayerPresenterFactory(PlayerModule module,
      Provider<UmaProvider> umaProviderProvider, Provider<EventManager> eventManagerProvider,
      Provider<ComponentEventManager> componentEventManagerProvider,
      Provider<UmaPlayerVisitor> visitorProvider,
      Provider<PlayerStateDelegate> playerStateDelegateProvider,
      Provider<UmaExoPlayer> umaExoPlayerProvider) {
    this.module = module;
    this.umaProviderProvider = umaProviderProvider;
    this.eventManagerProvider = eventManagerProvider;
    this.componentEventManagerProvider = componentEventManagerProvider;
    this.visitorProvider = visitorProvider;
    this.playerStateDelegateProvider = playerStateDelegateProvider;
    this.umaExoPlayerProvider = umaExoPlayerProvider;
  }

  @Override
  public PlayerPresenterInput get() {
    // The UmaExoPlayer is resolved last, so the player and its listener are created only after the
    // presenter's other inputs exist. If any earlier provider throws, this call builds no player.
    return providePlayerPresenter(module, umaProviderProvider.get(), eventManagerProvider.get(), componentEventManagerProvider.get(), visitorProvider.get(), playerStateDelegateProvider.get(), umaExoPlayerProvider.get());
  }

  public static PlayerModule_ProvidePlayerPresenterFactory create(PlayerModule module,
      Provider<UmaProvider> umaProviderProvider, Provider<EventManager> eventManagerProvider,
      Provider<ComponentEventManager> componentEventManagerProvider,
      Provider<UmaPlayerVisitor> visitorProvider,
      Provider<PlayerStateDelegate> playerStateDelegateProvider,
      Provider<UmaExoPlayer> umaExoPlayerProvider) {
    return new PlayerModule_ProvidePlayerPresenterFactory(module, umaProviderProvider, eventManagerProvider, componentEventManagerProvider, visitorProvider, playerStateDelegateProvider, umaExoPlayerProvider);
  }

  public static PlayerPresenterInput providePlayerPresenter(PlayerModule instance,
      UmaProvider umaProvider, EventManager eventManager,
      ComponentEventManager componentEventManager, UmaPlayerVisitor visitor,
      PlayerStateDelegate playerStateDelegate, UmaExoPlayer umaExoPlayer) {
    return Preconditions.checkNotNull(instance.providePlayerPresenter(umaProvider, eventManager, componentEventManager, visitor, playerStateDelegate, umaExoPlayer), "Cannot return null from a non-@Nullable @Provides method");
  }
}
