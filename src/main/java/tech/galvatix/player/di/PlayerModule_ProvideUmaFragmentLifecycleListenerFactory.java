/*
 * Builds the UmaFragmentLifecycleListener from the ComponentEventManager and the
 * UmaPlayerController, delegating to PlayerModule and rejecting a null result. get() resolves the
 * event manager first and the controller second. The UmaPlayerController factory depends on a
 * PlayerPresenterInput, so asking for this listener can also drive construction of the presenter
 * when those factories are wired together.
 */
package tech.galvatix.player.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import tech.galvatix.player.common.presentation.receiver.UmaFragmentLifecycleListener;
import tech.galvatix.player.common.presentation.view.widget.UmaPlayerController;
import tech.galvatix.player.pub.component.ComponentEventManager;

public final class PlayerModule_ProvideUmaFragmentLifecycleListenerFactory implements Factory<UmaFragmentLifecycleListener> {
  private final PlayerModule module;

  private final Provider<ComponentEventManager> componentEventManagerProvider;

  /**
   * Held as a Provider, so the controller is created or looked up only when get() runs, not when
   * this factory is built.
   */
  private final Provider<UmaPlayerController> playerControllerProvider;

  public PlayerModule_ProvideUmaFragmentLifecycleListenerFactory(PlayerModule module,
      Provider<ComponentEventManager> componentEventManagerProvider,
      Provider<UmaPlayerController> playerControllerProvider) {
    this.module = module;
    this.componentEventManagerProvider = componentEventManagerProvider;
    this.playerControllerProvider = playerControllerProvider;
  }

  @Override
  public UmaFragmentLifecycleListener get() {
    return provideUmaFragmentLifecycleListener(module, componentEventManagerProvider.get(), playerControllerProvider.get());
  }

  public static PlayerModule_ProvideUmaFragmentLifecycleListenerFactory create(PlayerModule module,
      Provider<ComponentEventManager> componentEventManagerProvider,
      Provider<UmaPlayerController> playerControllerProvider) {
    return new PlayerModule_ProvideUmaFragmentLifecycleListenerFactory(module, componentEventManagerProvider, playerControllerProvider);
  }

  /**
   * Arguments are forwarded to the module in the order event manager, then controller.
   */
  public static UmaFragmentLifecycleListener provideUmaFragmentLifecycleListener(
      PlayerModule instance, ComponentEventManager componentEventManager,
      UmaPlayerController playerController) {
    return Preconditions.checkNotNull(instance.provideUmaFragmentLifecycleListener(componentEventManager, playerController), "Cannot return null from a non-@Nullable @Provides method");
  }
}
