/*
 * Turns the OkHttpClient from okHttpClientProvider into a NetworkClient through NetworkModule. On
 * each get the client is fetched and passed straight to the module, so this factory keeps no
 * client of its own. Its input is the type that NetworkModule_ProvideHttpClientFactory produces,
 * and a null result from the module fails in checkNotNull.
 */
package tech.galvatix.player.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import tech.galvatix.player.uma.data.repository.NetworkClient;

public final class NetworkModule_ProvideNetworkClientFactory implements Factory<NetworkClient> {
  private final NetworkModule module;

  private final Provider<OkHttpClient> okHttpClientProvider;

  public NetworkModule_ProvideNetworkClientFactory(NetworkModule module,
      Provider<OkHttpClient> okHttpClientProvider) {
    this.module = module;
    this.okHttpClientProvider = okHttpClientProvider;
  }

  @Override
  public NetworkClient get() {
    return provideNetworkClient(module, okHttpClientProvider.get());
  }

  public static NetworkModule_ProvideNetworkClientFactory create(NetworkModule module,
      Provider<OkHttpClient> okHttpClientProvider) {
    return new NetworkModule_ProvideNetworkClientFactory(module, okHttpClientProvider);
  }

  public static NetworkClient provideNetworkClient(NetworkModule instance,
      OkHttpClient okHttpClient) {
    return Preconditions.checkNotNull(instance.provideNetworkClient(okHttpClient), "Cannot return null from a non-@Nullable @Provides method");
  }
}
