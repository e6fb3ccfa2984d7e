/*
 * Supplies the PlayerCallbackHandler from PlayerModule without inputs, checking again for null
 * each time get() runs.
 */
package tech.galvatix.player.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import tech.galvatix.player.common.data.repository.PlayerCallbackHandler;

public final class PlayerModule_ProvidePlayerCallbackHandlerFactory implements Factory<PlayerCallbackHandler> {
  private final PlayerModule module;

  public PlayerModule_ProvidePlayerCallbackHandlerFactory(PlayerModule module) {
    this.module = module;
  }

  @Override
  public PlayerCallbackHandler get() {
    // The ContentParams factory and the ExoPlayer listener factory each take a
    // PlayerCallbackHandler provider. Whether they share one instance depends on how this factory
    // is scoped.
    return providePlayerCallbackHandler(module);
  }

  public static PlayerModule_ProvidePlayerCallbackHandlerFactory create(PlayerModule module) {
    return new PlayerModule_ProvidePlayerCallbackHandlerFactory(module);
  }

  public static PlayerCallbackHandler providePlayerCallbackHandler(PlayerModule instance) {
    return Preconditions.checkNotNull(instance.providePlayerCallbackHandler(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
