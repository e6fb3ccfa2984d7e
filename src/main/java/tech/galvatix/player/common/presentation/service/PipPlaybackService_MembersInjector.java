/*
 * Sets the playerController property of an existing PipPlaybackService from a provider of
 * IPlayerController. injectMembers asks the provider for an instance on each call, so how many
 * controllers exist depends on that provider. The static helper can also be called with a ready
 * instance.
 */
package tech.galvatix.player.common.presentation.service;

import dagger.MembersInjector;

import javax.inject.Provider;

import tech.galvatix.player.pub.view.IPlayerController;

public final class PipPlaybackService_MembersInjector implements MembersInjector<PipPlaybackService> {
  private final Provider<IPlayerController> playerControllerProvider;

  public PipPlaybackService_MembersInjector(Provider<IPlayerController> playerControllerProvider) {
    this.playerControllerProvider = playerControllerProvider;
  }

  public static MembersInjector<PipPlaybackService> create(
      Provider<IPlayerController> playerControllerProvider) {
    return new PipPlaybackService_MembersInjector(playerControllerProvider);
  }

  @Override
  public void injectMembers(PipPlaybackService instance) {
    injectSetPlayerController(instance, playerControllerProvider.get());
  }

  public static void injectSetPlayerController(PipPlaybackService instance,
      IPlayerController playerController) {
    instance.setPlayerController(playerController);
  }
}
