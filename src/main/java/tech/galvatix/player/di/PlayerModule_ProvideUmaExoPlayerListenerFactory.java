/*
 * Assembles the UmaExoPlayerListener, which has the widest set of inputs among these factories: a
 * Handler, the callback handler, the visitor input, the statistics EventManager, the bandwidth
 * meter, the ComponentEventManager and the ExoPlayerErrorCallback. The constructor keeps only
 * providers. get() resolves all seven in that order and passes them to the static
 * provideUmaExoPlayerListener, which calls PlayerModule and rejects a null result. The ExoPlayer
 * factory and the TrackChangeListener factory both consume this listener, so all seven inputs are
 * pulled again whenever either one obtains a listener through an unscoped binding.
 */
package tech.galvatix.player.di;

import android.os.Handler;

import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import tech.galvatix.player.common.data.repository.ExoPlayerErrorCallback;
import tech.galvatix.player.common.data.repository.PlayerCallbackHandler;
import tech.galvatix.player.common.data.repository.UmaExoPlayerListener;
import tech.galvatix.player.pub.component.ComponentEventManager;
import tech.galvatix.player.pub.statistic.EventManager;
import tech.galvatix.player.uma.model.visitor.UmaPlayerVisitorInput;

public final class PlayerModule_ProvideUmaExoPlayerListenerFactory implements Factory<UmaExoPlayerListener> {
  private final PlayerModule module;

  private final Provider<Handler> handlerProvider;

  private final Provider<PlayerCallbackHandler> callbackHandlerProvider;

  private final Provider<UmaPlayerVisitorInput> visitorProvider;

  private final Provider<EventManager> eventManagerProvider;

  /**
   * The bandwidth meter reaches this listener, the ExoPlayer factory and the
   * DefaultDataSource.Factory builder. They see one meter only if its binding is scoped.
   */
  private final Provider<DefaultBandwidthMeter> bandwidthMeterProvider;

  private final Provider<ComponentEventManager> componentEventManagerProvider;

  private final Provider<ExoPlayerErrorCallback> exoPlayerErrorCallbackProvider;

  public PlayerModule_ProvideUmaExoPlayerListenerFactory(PlayerModule module,
      Provider<Handler> handlerProvider, Provider<PlayerCallbackHandler> callbackHandlerProvider,
      Provider<UmaPlayerVisitorInput> visitorProvider, Provider<EventManager> eventManagerProvider,
      Provider<DefaultBandwidthMeter> bandwidthMeterProvider,
      Provider<ComponentEventManager> componentEventManagerProvider,
      Provider<ExoPlayerErrorCallback> exoPlayerErrorCallbackProvider) {
    this.module = module;
    this.handlerProvider = handlerProvider;
    this.callbackHandlerProvider = callbackHandlerProvider;
    this.visitorProvider = visitorProvider;
    this.eventManagerProvider = eventManagerProvider;
    this.bandwidthMeterProvider = bandwidthMeterProvider;
    this.componentEventManagerProvider = componentEventManagerProvider;
    this.exoPlayerErrorCallbackProvider = exoPlayerErrorCallbackProvider;
  }

  @Override
  public UmaExoPlayerListener get() {
    // Seven provider lookups run here left to right, Handler first and error callback last. A
    // throw from any of them skips the remaining lookups and the module call.
    return provideUmaExoPlayerListener(module, handlerProvider.get(), callbackHandlerProvider.get(), visitorProvider.get(), eventManagerProvider.get(), bandwidthMeterProvider.get(), componentEventManagerProvider.get(), exoPlayerErrorCallbackProvider.get());
  }

  public static PlayerModule_ProvideUmaExoPlayerListenerFactory create(PlayerModule module,
      Provider<Handler> handlerProvider, Provider<PlayerCallbackHandler> callbackHandlerProvider,
      Provider<UmaPlayerVisitorInput> visitorProvider, Provider<EventManager> eventManagerProvider,
      Provider<DefaultBandwidthMeter> bandwidthMeterProvider,
      Provider<ComponentEventManager> componentEventManagerProvider,
      Provider<ExoPlayerErrorCallback> exoPlayerErrorCallbackProvider) {
    return new PlayerModule_ProvideUmaExoPlayerListenerFactory(module, handlerProvider, callbackHandlerProvider, visitorProvider, eventManagerProvider, bandwidthMeterProvider, componentEventManagerProvider, exoPlayerErrorCallbackProvider);
  }

  /**
   * Parameter order must match the module method. The types all differ, so a swap would not
   * compile.
   */
  public static UmaExoPlayerListener provideUmaExoPlayerListener(PlayerModule instance,
      Handler handler, PlayerCallbackHandler callbackHandler, UmaPlayerVisitorInput visitor,
      EventManager eventManager, DefaultBandwidthMeter bandwidthMeter,
      ComponentEventManager componentEventManager, ExoPlayerErrorCallback exoPlayerErrorCallback) {
    return Preconditions.checkNotNull(instance.provideUmaExoPlayerListener(handler, callbackHandler, visitor, eventManager, bandwidthMeter, componentEventManager, exoPlayerErrorCallback), "Cannot return null from a non-@Nullable @Provides method");
  }
}
