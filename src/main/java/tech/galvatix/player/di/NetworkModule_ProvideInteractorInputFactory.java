/*
 * Creates the UmaInteractorInput through NetworkModule from three dependencies: the Gson, the DRM
 * type array and the RepositoryNetwork. Each get call reads all three providers, left to right in
 * that order, and hands the results to the module. No result is kept between calls, so any sharing
 * depends on the providers themselves.
 */
package tech.galvatix.player.di;

import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import tech.galvatix.player.uma.data.repository.RepositoryNetwork;
import tech.galvatix.player.uma.domain.interactor.UmaInteractorInput;

public final class NetworkModule_ProvideInteractorInputFactory implements Factory<UmaInteractorInput> {
  private final NetworkModule module;

  private final Provider<Gson> gsonProvider;

  private final Provider<String[]> drmTypesProvider;

  private final Provider<RepositoryNetwork> repositoryProvider;

  public NetworkModule_ProvideInteractorInputFactory(NetworkModule module,
      Provider<Gson> gsonProvider, Provider<String[]> drmTypesProvider,
      Provider<RepositoryNetwork> repositoryProvider) {
    this.module = module;
    this.gsonProvider = gsonProvider;
    this.drmTypesProvider = drmTypesProvider;
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public UmaInteractorInput get() {
    return provideInteractorInput(module, gsonProvider.get(), drmTypesProvider.get(), repositoryProvider.get());
  }

  public static NetworkModule_ProvideInteractorInputFactory create(NetworkModule module,
      Provider<Gson> gsonProvider, Provider<String[]> drmTypesProvider,
      Provider<RepositoryNetwork> repositoryProvider) {
    return new NetworkModule_ProvideInteractorInputFactory(module, gsonProvider, drmTypesProvider, repositoryProvider);
  }

  public static UmaInteractorInput provideInteractorInput(NetworkModule instance, Gson gson,
      String[] drmTypes, RepositoryNetwork repository) {
    // A null interactor from the module throws here rather than reaching the caller.
    return Preconditions.checkNotNull(instance.provideInteractorInput(gson, drmTypes, repository), "Cannot return null from a non-@Nullable @Provides method");
  }
}
