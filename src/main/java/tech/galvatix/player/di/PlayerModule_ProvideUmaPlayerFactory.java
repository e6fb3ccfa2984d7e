/*
 * Builds the UmaPlayerController by passing a PlayerPresenterInput to PlayerModule's
 * provideUmaPlayer and rejecting a null result. The presenter is resolved inside get(), so each
 * call obtains a presenter before the controller exists. The IPlayerController factory and the
 * fragment-lifecycle factory both take a Provider of this controller type.
 */
package tech.galvatix.player.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import tech.galvatix.player.common.presentation.presenter.PlayerPresenterInput;
import tech.galvatix.player.common.presentation.view.widget.UmaPlayerController;

public final class PlayerModule_ProvideUmaPlayerFactory implements Factory<UmaPlayerController> {
  private final PlayerModule module;

  private final Provider<PlayerPresenterInput> playerPresenterInputProvider;

  public PlayerModule_ProvideUmaPlayerFactory(PlayerModule module,
      Provider<PlayerPresenterInput> playerPresenterInputProvider) {
    this.module = module;
    this.playerPresenterInputProvider = playerPresenterInputProvider;
  }

  @Override
  public UmaPlayerController get() {
    return provideUmaPlayer(module, playerPresenterInputProvider.get());
  }

  public static PlayerModule_ProvideUmaPlayerFactory create(PlayerModule module,
      Provider<PlayerPresenterInput> playerPresenterInputProvider) {
    return new PlayerModule_ProvideUmaPlayerFactory(module, playerPresenterInputProvider);
  }

  /**
   * Can be called directly when a presenter already exists, bypassing the provider lookup.
   */
  public static UmaPlayerController provideUmaPlayer(PlayerModule instance,
      PlayerPresenterInput playerPresenterInput) {
    return Preconditions.checkNotNull(instance.provideUmaPlayer(playerPresenterInput), "Cannot return null from a non-@Nullable @Provides method");
  }
}
