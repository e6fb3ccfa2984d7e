/*
 * Supplies the PlayerStateDelegate from PlayerModule with no inputs, rejecting a null result on
 * each get().
 */
package tech.galvatix.player.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import tech.galvatix.player.common.presentation.presenter.PlayerStateDelegate;

public final class PlayerModule_ProvidePlayerStateDelegateFactory implements Factory<PlayerStateDelegate> {
  private final PlayerModule module;

  public PlayerModule_ProvidePlayerStateDelegateFactory(PlayerModule module) {
    this.module = module;
  }

  @Override
  public PlayerStateDelegate get() {
    // No instance is kept here, and the presenter factory's get() reaches this method each time it
    // runs. Reuse of one delegate therefore depends on the module or an outer scope.
    return providePlayerStateDelegate(module);
  }

  public static PlayerModule_ProvidePlayerStateDelegateFactory create(PlayerModule module) {
    return new PlayerModule_ProvidePlayerStateDelegateFactory(module);
  }

  public static PlayerStateDelegate providePlayerStateDelegate(PlayerModule instance) {
    return Preconditions.checkNotNull(instance.providePlayerStateDelegate(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
