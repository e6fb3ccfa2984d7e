/*
 * Assembles the UmaExoPlayer from five collaborators: a media source helper, a bandwidth meter,
 * the ExoPlayer listener, the component event manager and the error callback. The constructor only
 * records the providers, so building this factory creates no objects. get() resolves each provider
 * in declaration order and passes the results to the static provideExoPlayer, which calls
 * PlayerModule and rejects a null result. The presenter factory takes a Provider of UmaExoPlayer,
 * so this player is one of the presenter's inputs.
 */
package tech.galvatix.player.di;

import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import tech.galvatix.player.common.data.repository.ExoPlayerErrorCallback;
import tech.galvatix.player.common.data.repository.UmaExoPlayer;
import tech.galvatix.player.common.data.repository.UmaExoPlayerListener;
import tech.galvatix.player.common.domain.content.MediaSourceHelper;
import tech.galvatix.player.pub.component.ComponentEventManager;

public final class PlayerModule_ProvideExoPlayerFactory implements Factory<UmaExoPlayer> {
  private final PlayerModule module;

  private final Provider<MediaSourceHelper> mediaSourceHelperProvider;

  private final Provider<DefaultBandwidthMeter> bandwidthMeterProvider;

  private final Provider<UmaExoPlayerListener> umaExoPlayerListenerProvider;

  /**
   * This factory and the listener factory both receive a ComponentEventManager provider and an
   * ExoPlayerErrorCallback provider. Whether they end up with the same instances depends on how
   * those providers are scoped, not on this class.
   */
  private final Provider<ComponentEventManager> componentEventManagerProvider;

  private final Provider<ExoPlayerErrorCallback> exoPlayerErrorCallbackProvider;

  public PlayerModule_ProvideExoPlayerFactory(PlayerModule module,
      Provider<MediaSourceHelper> mediaSourceHelperProvider,
      Provider<DefaultBandwidthMeter> bandwidthMeterProvider,
      Provider<UmaExoPlayerListener> umaExoPlayerListenerProvider,
      Provider<ComponentEventManager> componentEventManagerProvider,
      Provider<ExoPlayerErrorCallback> exoPlayerErrorCallbackProvider) {
    this.module = module;
    this.mediaSourceHelperProvider = mediaSourceHelperProvider;
    this.bandwidthMeterProvider = bandwidthMeterProvider;
    this.umaExoPlayerListenerProvider = umaExoPlayerListenerProvider;
    this.componentEventManagerProvider = componentEventManagerProvider;
    this.exoPlayerErrorCallbackProvider = exoPlayerErrorCallbackProvider;
  }

  @Override
  public UmaExoPlayer get() {
    // Resolution order is media source helper, bandwidth meter, listener, component event manager,
    // then error callback. The listener's own get() may already construct an error callback and an
    // event manager before this line asks for them.
    return provideExoPlayer(module, mediaSourceHelperProvider.get(), bandwidthMeterProvider.get(), umaExoPlayerListenerProvider.get(), componentEventManagerProvider.get(), exoPlayerErrorCallbackProvider.get());
  }

  public static PlayerModule_ProvideExoPlayerFactory create(PlayerModule module,
      Provider<MediaSourceHelper> mediaSourceHelperProvider,
      Provider<DefaultBandwidthMeter> bandwidthMeterProvider,
      Provider<UmaExoPlayerListener> umaExoPlayerListenerProvider,
      Provider<ComponentEventManager> componentEventManagerProvider,
      Provider<ExoPlayerErrorCallback> exoPlayerErrorCallbackProvider) {
    return new PlayerModule_ProvideExoPlayerFactory(module, mediaSourceHelperProvider, bandwidthMeterProvider, umaExoPlayerListenerProvider, componentEventManagerProvider, exoPlayerErrorCallbackProvider);
  }

  public static UmaExoPlayer provideExoPlayer(PlayerModule instance,
      MediaSourceHelper mediaSourceHelper, DefaultBandwidthMeter bandwidthMeter,
      UmaExoPlayerListener umaExoPlayerListener, ComponentEventManager componentEventManager,
      ExoPlayerErrorCallback exoPlayerErrorCallback) {
    return Preconditions.checkNotNull(instance.provideExoPlayer(mediaSourceHelper, bandwidthMeter, umaExoPlayerListener, componentEventManager, exoPlayerErrorCallback), "Cannot return null from a non-@Nullable @Provides method");
  }
}
