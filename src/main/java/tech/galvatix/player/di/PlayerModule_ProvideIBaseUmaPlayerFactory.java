/*
 * Exposes an IPlayerController by passing the UmaPlayerController to PlayerModule's
 * provideIBaseUmaPlayer and checking that the result is non-null. get() resolves the controller
 * first, so the controller's own dependencies are built before the module call.
 */
package tech.galvatix.player.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import tech.galvatix.player.common.presentation.view.widget.UmaPlayerController;
import tech.galvatix.player.pub.view.IPlayerController;

public final class PlayerModule_ProvideIBaseUmaPlayerFactory implements Factory<IPlayerController> {
  private final PlayerModule module;

  private final Provider<UmaPlayerController> umaPlayerProvider;

  public PlayerModule_ProvideIBaseUmaPlayerFactory(PlayerModule module,
      Provider<UmaPlayerController> umaPlayerProvider) {
    this.module = module;
    this.umaPlayerProvider = umaPlayerProvider;
  }

  @Override
  public IPlayerController get() {
    return provideIBaseUmaPlayer(module, umaPlayerProvider.get());
  }

  public static PlayerModule_ProvideIBaseUmaPlayerFactory create(PlayerModule module,
      Provider<UmaPlayerController> umaPlayerProvider) {
    return new PlayerModule_ProvideIBaseUmaPlayerFactory(module, umaPlayerProvider);
  }

  /**
   * The module decides whether the returned controller is the same object passed in or a different
   * one. This method only forwards it and rejects null.
   */
  public static IPlayerController provideIBaseUmaPlayer(PlayerModule instance,
      UmaPlayerController umaPlayer) {
    return Preconditions.checkNotNull(instance.provideIBaseUmaPlayer(umaPlayer), "Cannot return null from a non-@Nullable @Provides method");
  }
}
