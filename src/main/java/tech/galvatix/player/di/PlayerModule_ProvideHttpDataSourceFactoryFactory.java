/*
 * Produces a DefaultDataSource.Factory by handing a bandwidth meter and a
 * DefaultHttpDataSource.Factory to PlayerModule's provideHttpDataSourceFactory. get() resolves the
 * bandwidth meter before the HTTP factory and passes both to the static method, which calls the
 * module and rejects null. The resulting DefaultDataSource.Factory is the type the ContentParams
 * factory asks for as its last argument.
 */
package tech.galvatix.player.di;

import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSource;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class PlayerModule_ProvideHttpDataSourceFactoryFactory implements Factory<DefaultDataSource.Factory> {
  private final PlayerModule module;

  /**
   * Held as a Provider, not a value, so the meter is looked up only when get() runs.
   */
  private final Provider<DefaultBandwidthMeter> defaultBandwidthMeterProvider;

  private final Provider<DefaultHttpDataSource.Factory> defaultHttpDataSourceFactoryProvider;

  public PlayerModule_ProvideHttpDataSourceFactoryFactory(PlayerModule module,
      Provider<DefaultBandwidthMeter> defaultBandwidthMeterProvider,
      Provider<DefaultHttpDataSource.Factory> defaultHttpDataSourceFactoryProvider) {
    this.module = module;
    this.defaultBandwidthMeterProvider = defaultBandwidthMeterProvider;
    this.defaultHttpDataSourceFactoryProvider = defaultHttpDataSourceFactoryProvider;
  }

  @Override
  public DefaultDataSource.Factory get() {
    return provideHttpDataSourceFactory(module, defaultBandwidthMeterProvider.get(), defaultHttpDataSourceFactoryProvider.get());
  }

  public static PlayerModule_ProvideHttpDataSourceFactoryFactory create(PlayerModule module,
      Provider<DefaultBandwidthMeter> defaultBandwidthMeterProvider,
      Provider<DefaultHttpDataSource.Factory> defaultHttpDataSourceFactoryProvider) {
    return new PlayerModule_ProvideHttpDataSourceFactoryFactory(module, defaultBandwidthMeterProvider, defaultHttpDataSourceFactoryProvider);
  }

  /**
   * Parameter order is meter, then HTTP factory, matching the module call. Callers using this
   * method directly must pass already-built objects.
   */
  public static DefaultDataSource.Factory provideHttpDataSourceFactory(PlayerModule instance,
      DefaultBandwidthMeter defaultBandwidthMeter,
      DefaultHttpDataSource.Factory defaultHttpDataSourceFactory) {
    return Preconditions.checkNotNull(instance.provideHttpDataSourceFactory(defaultBandwidthMeter, defaultHttpDataSourceFactory), "Cannot return null from a non-@Nullable @Provides method");
  }
}
