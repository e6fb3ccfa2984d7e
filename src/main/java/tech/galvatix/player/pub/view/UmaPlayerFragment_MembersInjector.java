/*
 * Sets five dependencies on an UmaPlayerFragment through its setters: the PiP controller, the
 * player controller, the component controller, the lifecycle listener and the component event
 * manager. The injector stores one Provider for each, given to the constructor or to create. Each
 * injectMembers call asks every provider for a value once and passes it to the matching static
 * inject method, which calls the fragment's setter.
 */
package tech.galvatix.player.pub.view;

import dagger.MembersInjector;

import javax.inject.Provider;

import tech.galvatix.player.common.presentation.receiver.UmaFragmentLifecycleListener;
import tech.galvatix.player.pub.component.ComponentEventManager;
import tech.galvatix.player.pub.component.MobileComponentController;

public final class UmaPlayerFragment_MembersInjector implements MembersInjector<UmaPlayerFragment> {
  /**
   * Providers are kept rather than values, so each value is resolved when injectMembers runs, not
   * when the injector is built.
   */
  private final Provider<IPipController> pipControllerProvider;

  private final Provider<IPlayerController> playerControllerProvider;

  private final Provider<MobileComponentController> componentControllerProvider;

  private final Provider<UmaFragmentLifecycleListener> lifecycleListenerProvider;

  private final Provider<ComponentEventManager> componentEventManagerProvider;

  public UmaPlayerFragment_MembersInjector(Provider<IPipController> pipControllerProvider,
      Provider<IPlayerController> playerControllerProvider,
      Provider<MobileComponentController> componentControllerProvider,
      Provider<UmaFragmentLifecycleListener> lifecycleListenerProvider,
      Provider<ComponentEventManager> componentEventManagerProvider) {
    this.pipControllerProvider = pipControllerProvider;
    this.playerControllerProvider = playerControllerProvider;
    this.componentControllerProvider = componentControllerProvider;
    this.lifecycleListenerProvider = lifecycleListenerProvider;
    this.componentEventManagerProvider = componentEventManagerProvider;
  }

  /**
   * Static factory with the same effect as the constructor.
   */
  public static MembersInjector<UmaPlayerFragment> create(
      Provider<IPipController> pipControllerProvider,
      Provider<IPlayerController> playerControllerProvider,
      Provider<MobileComponentController> componentControllerProvider,
      Provider<UmaFragmentLifecycleListener> lifecycleListenerProvider,
      Provider<ComponentEventManager> componentEventManagerProvider) {
    return new UmaPlayerFragment_MembersInjector(pipControllerProvider, playerControllerProvider, componentControllerProvider, lifecycleListenerProvider, componentEventManagerProvider);
  }

  @Override
  public void injectMembers(UmaPlayerFragment instance) {
    // The setters run in this fixed order, so a setter that reads another injected member sees
    // only the members set above it.
    injectSetPipController(instance, pipControllerProvider.get());
    injectSetPlayerController(instance, playerControllerProvider.get());
    injectSetComponentController$player_mobileRelease(instance, componentControllerProvider.get());
    injectSetLifecycleListener$player_mobileRelease(instance, lifecycleListenerProvider.get());
    injectSetComponentEventManager$player_mobileRelease(instance, componentEventManagerProvider.get());
  }

  /**
   * Static, so a caller can set this one member by hand without needing the other providers.
   */
  public static void injectSetPipController(UmaPlayerFragment instance,
      IPipController pipController) {
    instance.setPipController(pipController);
  }

  public static void injectSetPlayerController(UmaPlayerFragment instance,
      IPlayerController playerController) {
    instance.setPlayerController(playerController);
  }

  /**
   * The method name keeps the setter's $player_mobileRelease suffix as it stands, and it must
   * match the fragment's setter exactly.
   */
  public static void injectSetComponentController$player_mobileRelease(UmaPlayerFragment instance,
      MobileComponentController componentController) {
    instance.setComponentController$player_mobileRelease(componentController);
  }

  public static void injectSetLifecycleListener$player_mobileRelease(UmaPlayerFragment instance,
      UmaFragmentLifecycleListener lifecycleListener) {
    instance.setLifecycleListener$player_mobileRelease(lifecycleListener);
  }

  public static void injectSetComponentEventManager$player_mobileRelease(UmaPlayerFragment instance,
      ComponentEventManager componentEventManager) {
    instance.setComponentEventManager$player_mobileRelease(componentEventManager);
  }
}
