/*
 * Builds the ExoPlayerErrorCallback that the ExoPlayer and listener factories take as a provider,
 * from a UmaProvider passed through to PlayerModule. get() resolves the UmaProvider first, then
 * hands it to the static provideExoPlayerErrorCallback, which calls the module and rejects null.
 */
package tech.galvatix.player.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import tech.galvatix.player.common.data.repository.ExoPlayerErrorCallback;
import tech.galvatix.player.uma.UmaProvider;

public final class PlayerModule_ProvideExoPlayerErrorCallbackFactory implements Factory<ExoPlayerErrorCallback> {
  private final PlayerModule module;

  private final Provider<UmaProvider> umaProviderProvider;

  public PlayerModule_ProvideExoPlayerErrorCallbackFactory(PlayerModule module,
      Provider<UmaProvider> umaProviderProvider) {
    this.module = module;
    this.umaProviderProvider = umaProviderProvider;
  }

  @Override
  public ExoPlayerErrorCallback get() {
    // A fresh UmaProvider lookup happens on every call. If that provider throws, the module method
    // is never reached.
    return provideExoPlayerErrorCallback(module, umaProviderProvider.get());
  }

  public static PlayerModule_ProvideExoPlayerErrorCallbackFactory create(PlayerModule module,
      Provider<UmaProvider> umaProviderProvider) {
    return new PlayerModule_ProvideExoPlayerErrorCallbackFactory(module, umaProviderProvider);
  }

  public static ExoPlayerErrorCallback provideExoPlayerErrorCallback(PlayerModule instance,
      UmaProvider umaProvider) {
    return Preconditions.checkNotNull(instance.provideExoPlayerErrorCallback(umaProvider), "Cannot return null from a non-@Nullable @Provides method");
  }
}
