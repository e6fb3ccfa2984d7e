/*
 * Supplies the android.os.Handler from PlayerModule. Each get() asks the module again and throws
 * NullPointerException if it returns null.
 */
package tech.galvatix.player.di;

import android.os.Handler;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class PlayerModule_ProvideHandlerFactory implements Factory<Handler> {
  private final PlayerModule module;

  public PlayerModule_ProvideHandlerFactory(PlayerModule module) {
    this.module = module;
  }

  @Override
  public Handler get() {
    // The handler obtained here is the first input the ExoPlayer listener factory resolves in its
    // own get().
    return provideHandler(module);
  }

  public static PlayerModule_ProvideHandlerFactory create(PlayerModule module) {
    return new PlayerModule_ProvideHandlerFactory(module);
  }

  public static Handler provideHandler(PlayerModule instance) {
    return Preconditions.checkNotNull(instance.provideHandler(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
