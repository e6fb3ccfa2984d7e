/*
 * Supplies a MediaSourceHelper to Dagger by delegating to PlayerModule.provideMediaSourceHelper.
 * An instance holds the module and three providers. Each get() asks every provider for a value, in
 * the order content params, listener, error policy, and hands them to the static
 * provideMediaSourceHelper, which turns a null result into a NullPointerException. Nothing is
 * cached in this class, so every get() runs the module method again.
 */
package tech.galvatix.player.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import tech.galvatix.player.common.data.repository.UmaExoPlayerListener;
import tech.galvatix.player.common.domain.UmaErrorHandlingPolicy;
import tech.galvatix.player.common.domain.content.ContentParams;
import tech.galvatix.player.common.domain.content.MediaSourceHelper;

public final class PlayerModule_ProvideMediaSourceHelperFactory implements Factory<MediaSourceHelper> {
  private final PlayerModule module;

  private final Provider<ContentParams> contentParamsProvider;

  private final Provider<UmaExoPlayerListener> umaExoPlayerListenerProvider;

  private final Provider<UmaErrorHandlingPolicy> umaErrorHandlingPolicyProvider;

  public PlayerModule_ProvideMediaSourceHelperFactory(PlayerModule module,
      Provider<ContentParams> contentParamsProvider,
      Provider<UmaExoPlayerListener> umaExoPlayerListenerProvider,
      Provider<UmaErrorHandlingPolicy> umaErrorHandlingPolicyProvider) {
    this.module = module;
    this.contentParamsProvider = contentParamsProvider;
    this.umaExoPlayerListenerProvider = umaExoPlayerListenerProvider;
    this.umaErrorHandlingPolicyProvider = umaErrorHandlingPolicyProvider;
  }

  @Override
  public MediaSourceHelper get() {
    // All three providers are resolved before the module method runs, so an exception from any of
    // them leaves the module uncalled.
    return provideMediaSourceHelper(module, contentParamsProvider.get(), umaExoPlayerListenerProvider.get(), umaErrorHandlingPolicyProvider.get());
  }

  public static PlayerModule_ProvideMediaSourceHelperFactory create(PlayerModule module,
      Provider<ContentParams> contentParamsProvider,
      Provider<UmaExoPlayerListener> umaExoPlayerListenerProvider,
      Provider<UmaErrorHandlingPolicy> umaErrorHandlingPolicyProvider) {
    return new PlayerModule_ProvideMediaSourceHelperFactory(module, contentParamsProvider, umaExoPlayerListenerProvider, umaErrorHandlingPolicyProvider);
  }

  public static MediaSourceHelper provideMediaSourceHelper(PlayerModule instance,
      ContentParams contentParams, UmaExoPlayerListener exoPlayerListener,
      UmaErrorHandlingPolicy errorHandlingPolicy) {
    // A null from the module method throws NullPointerException with this message instead of
    // reaching the class that receives the helper.
    return Preconditions.checkNotNull(instance.provideMediaSourceHelper(contentParams, exoPlayerListener, errorHandlingPolicy), "Cannot return null from a non-@Nullable @Provides method");
  }
}
