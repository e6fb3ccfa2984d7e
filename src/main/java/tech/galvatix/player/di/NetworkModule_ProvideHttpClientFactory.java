/*
 * Builds an OkHttpClient through NetworkModule, passing it the UmaPlayerProfileVisitor that
 * visitorProvider supplies. The visitor is fetched on each get call, not at construction, so the
 * client is built with whatever the provider returns at that moment. A null client from the module
 * fails in checkNotNull with the message shown.
 */
package tech.galvatix.player.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import tech.galvatix.player.uma.model.visitor.UmaPlayerProfileVisitor;

public final class NetworkModule_ProvideHttpClientFactory implements Factory<OkHttpClient> {
  private final NetworkModule module;

  private final Provider<UmaPlayerProfileVisitor> visitorProvider;

  public NetworkModule_ProvideHttpClientFactory(NetworkModule module,
      Provider<UmaPlayerProfileVisitor> visitorProvider) {
    this.module = module;
    this.visitorProvider = visitorProvider;
  }

  @Override
  public OkHttpClient get() {
    return provideHttpClient(module, visitorProvider.get());
  }

  public static NetworkModule_ProvideHttpClientFactory create(NetworkModule module,
      Provider<UmaPlayerProfileVisitor> visitorProvider) {
    return new NetworkModule_ProvideHttpClientFactory(module, visitorProvider);
  }

  public static OkHttpClient provideHttpClient(NetworkModule instance,
      UmaPlayerProfileVisitor visitor) {
    return Preconditions.checkNotNull(instance.provideHttpClient(visitor), "Cannot return null from a non-@Nullable @Provides method");
  }
}
