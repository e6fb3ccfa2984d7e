/*
 * Supplies an ErrorLoggerRepository to Dagger by pulling a Gson and an OkHttpClient from their
 * providers and handing them to the module's provideErrorLoggerRepository. The providers are
 * stored at construction and read only inside get(), and the static method fails on a null result
 * from the module.
 */
package tech.galvatix.player.di;

import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import tech.galvatix.player.components.errorlogger.ErrorLoggerRepository;

public final class ComponentModule_ProvideErrorLoggerRepositoryFactory implements Factory<ErrorLoggerRepository> {
  private final ComponentModule module;

  private final Provider<Gson> gsonProvider;

  private final Provider<OkHttpClient> okHttpClientProvider;

  public ComponentModule_ProvideErrorLoggerRepositoryFactory(ComponentModule module,
      Provider<Gson> gsonProvider, Provider<OkHttpClient> okHttpClientProvider) {
    this.module = module;
    this.gsonProvider = gsonProvider;
    this.okHttpClientProvider = okHttpClientProvider;
  }

  @Override
  public ErrorLoggerRepository get() {
    // Each call asks both providers again and builds a new repository through the module, unless
    // the module itself returns a shared instance.
    return provideErrorLoggerRepository(module, gsonProvider.get(), okHttpClientProvider.get());
  }

  public static ComponentModule_ProvideErrorLoggerRepositoryFactory create(ComponentModule module,
      Provider<Gson> gsonProvider, Provider<OkHttpClient> okHttpClientProvider) {
    return new ComponentModule_ProvideErrorLoggerRepositoryFactory(module, gsonProvider, okHttpClientProvider);
  }

  public static ErrorLoggerRepository provideErrorLoggerRepository(ComponentModule instance,
      Gson gson, OkHttpClient client) {
    // A null from the module throws NullPointerException here, so callers never receive a null
    // repository.
    return Preconditions.checkNotNull(instance.provideErrorLoggerRepository(gson, client), "Cannot return null from a non-@Nullable @Provides method");
  }
}
