/*
 * Builds ContentParams through the module's provideContentParams, feeding it a callback handler, a
 * track-change listener, an HTTP data source factory and a default data source factory. The
 * constructor only stores the module and the four providers, so nothing is resolved yet. get()
 * pulls one value from each provider and hands them to the static provideContentParams, which
 * calls the module and rejects a null result.
 */
package tech.galvatix.player.di;

import com.google.android.exoplayer2.upstream.DefaultDataSource;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import tech.galvatix.player.common.data.repository.PlayerCallbackHandler;
import tech.galvatix.player.common.domain.content.ContentParams;
import tech.galvatix.player.common.domain.content.TrackChangeListener;

public final class PlayerModule_ProvideContentParamsFactory implements Factory<ContentParams> {
  private final PlayerModule module;

  /**
   * Held as a Provider rather than a value, so the handler is fetched when get() runs, not when
   * this factory is built.
   */
  private final Provider<PlayerCallbackHandler> callbackHandlerProvider;

  private final Provider<TrackChangeListener> trackListenerProvider;

  private final Provider<DefaultHttpDataSource.Factory> httpDataSourceFactoryProvider;

  private final Provider<DefaultDataSource.Factory> defaultDataSourceFactoryProvider;

  public PlayerModule_ProvideContentParamsFactory(PlayerModule module,
      Provider<PlayerCallbackHandler> callbackHandlerProvider,
      Provider<TrackChangeListener> trackListenerProvider,
      Provider<DefaultHttpDataSource.Factory> httpDataSourceFactoryProvider,
      Provider<DefaultDataSource.Factory> defaultDataSourceFactoryProvider) {
    this.module = module;
    this.callbackHandlerProvider = callbackHandlerProvider;
    this.trackListenerProvider = trackListenerProvider;
    this.httpDataSourceFactoryProvider = httpDataSourceFactoryProvider;
    this.defaultDataSourceFactoryProvider = defaultDataSourceFactoryProvider;
  }

  @Override
  public ContentParams get() {
    // Java evaluates these arguments left to right, so the callback handler is resolved first and
    // the default data source factory last. If an earlier provider throws, the later providers and
    // the module are never called.
    return provideContentParams(module, callbackHandlerProvider.get(), trackListenerProvider.get(), httpDataSourceFactoryProvider.get(), defaultDataSourceFactoryProvider.get());
  }

  public static PlayerModule_ProvideContentParamsFactory create(PlayerModule module,
      Provider<PlayerCallbackHandler> callbackHandlerProvider,
      Provider<TrackChangeListener> trackListenerProvider,
      Provider<DefaultHttpDataSource.Factory> httpDataSourceFactoryProvider,
      Provider<DefaultDataSource.Factory> defaultDataSourceFactoryProvider) {
    return new PlayerModule_ProvideContentParamsFactory(module, callbackHandlerProvider, trackListenerProvider, httpDataSourceFactoryProvider, defaultDataSourceFactoryProvider);
  }

  /**
   * Lets callers that already hold all four dependencies skip the providers. The arguments are
   * forwarded to the module in exactly this order.
   */
  public static ContentParams provideContentParams(PlayerModule instance,
      PlayerCallbackHandler callbackHandler, TrackChangeListener trackListener,
      DefaultHttpDataSource.Factory httpDataSourceFactory,
      DefaultDataSource.Factory defaultDataSourceFactory) {
    return Preconditions.checkNotNull(instance.provideContentParams(callbackHandler, trackListener, httpDataSourceFactory, defaultDataSourceFactory), "Cannot return null from a non-@Nullable @Provides method");
  }
}
