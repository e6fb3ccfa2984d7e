/*
 * Supplies the ExoPlayer DefaultHttpDataSource.Factory from PlayerModule with no inputs, and
 * checks on each get() that the module returned non-null.
 */
package tech.galvatix.player.di;

import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class PlayerModule_ProvideDefaultHttpDataSourceFactoryFactory implements Factory<DefaultHttpDataSource.Factory> {
  private final PlayerModule module;

  public PlayerModule_ProvideDefaultHttpDataSourceFactoryFactory(PlayerModule module) {
    this.module = module;
  }

  @Override
  public DefaultHttpDataSource.Factory get() {
    // Nothing is cached here: every call reaches the module again. Whether callers share one
    // factory object depends on the module method or on whatever wraps this factory.
    return provideDefaultHttpDataSourceFactory(module);
  }

  public static PlayerModule_ProvideDefaultHttpDataSourceFactoryFactory create(
      PlayerModule module) {
    return new PlayerModule_ProvideDefaultHttpDataSourceFactoryFactory(module);
  }

  public static DefaultHttpDataSource.Factory provideDefaultHttpDataSourceFactory(
      PlayerModule instance) {
    return Preconditions.checkNotNull(instance.provideDefaultHttpDataSourceFactory(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
