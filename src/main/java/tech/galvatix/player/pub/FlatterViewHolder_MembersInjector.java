/*
 * Fills a FlatterViewHolder's three controller properties from three Providers fixed at
 * construction or through create. injectMembers calls get on each provider in turn and passes the
 * value to the matching static inject method, which calls the holder's setter. The static methods
 * can also set one property from a given value without a provider.
 */
package tech.galvatix.player.pub;

import dagger.MembersInjector;

import javax.inject.Provider;

import tech.galvatix.player.pub.component.MobileComponentController;
import tech.galvatix.player.pub.view.IPipController;
import tech.galvatix.player.pub.view.IPlayerController;

public final class FlatterViewHolder_MembersInjector implements MembersInjector<FlatterViewHolder> {
  /**
   * Providers are kept rather than their values, so each injectMembers call asks them again.
   */
  private final Provider<IPipController> pipControllerProvider;

  private final Provider<IPlayerController> playerControllerProvider;

  private final Provider<MobileComponentController> componentControllerProvider;

  public FlatterViewHolder_MembersInjector(Provider<IPipController> pipControllerProvider,
      Provider<IPlayerController> playerControllerProvider,
      Provider<MobileComponentController> componentControllerProvider) {
    this.pipControllerProvider = pipControllerProvider;
    this.playerControllerProvider = playerControllerProvider;
    this.componentControllerProvider = componentControllerProvider;
  }

  public static MembersInjector<FlatterViewHolder> create(
      Provider<IPipController> pipControllerProvider,
      Provider<IPlayerController> playerControllerProvider,
      Provider<MobileComponentController> componentControllerProvider) {
    return new FlatterViewHolder_MembersInjector(pipControllerProvider, playerControllerProvider, componentControllerProvider);
  }

  @Override
  public void injectMembers(FlatterViewHolder instance) {
    // The order is pip, player, then component controller; if a get throws, the properties after
    // it stay unset.
    injectSetPipController(instance, pipControllerProvider.get());
    injectSetPlayerController(instance, playerControllerProvider.get());
    injectSetComponentController$player_mobileRelease(instance, componentControllerProvider.get());
  }

  public static void injectSetPipController(FlatterViewHolder instance,
      IPipController pipController) {
    instance.setPipController(pipController);
  }

  public static void injectSetPlayerController(FlatterViewHolder instance,
      IPlayerController playerController) {
    instance.setPlayerController(playerController);
  }

  public static void injectSetComponentController$player_mobileRelease(FlatterViewHolder instance,
      MobileComponentController componentController) {
    instance.setComponentController$player_mobileRelease(componentController);
  }
}
