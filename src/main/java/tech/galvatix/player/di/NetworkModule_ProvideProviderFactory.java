/*
 * Supplies the UmaProvider by reading the component event manager, interactor input, visitor input
 * and Gson from their providers and passing them to NetworkModule.provideProvider, with a null
 * result rejected. Each get() calls the module again. The single shared instance comes from the
 * component wrapping this factory in DoubleCheck.
 */
package tech.galvatix.player.di;

import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import tech.galvatix.player.pub.component.ComponentEventManager;
import tech.galvatix.player.uma.UmaProvider;
import tech.galvatix.player.uma.domain.interactor.UmaInteractorInput;
import tech.galvatix.player.uma.model.visitor.UmaPlayerVisitorInput;

public final class NetworkModule_ProvideProviderFactory implements Factory<UmaProvider> {
  private final NetworkModule module;

  private final Provider<ComponentEventManager> componentEventManagerProvider;

  private final Provider<UmaInteractorInput> interactorInputProvider;

  private final Provider<UmaPlayerVisitorInput> visitorInputProvider;

  private final Provider<Gson> gsonProvider;

  public NetworkModule_ProvideProviderFactory(NetworkModule module,
      Provider<ComponentEventManager> componentEventManagerProvider,
      Provider<UmaInteractorInput> interactorInputProvider,
      Provider<UmaPlayerVisitorInput> visitorInputProvider, Provider<Gson> gsonProvider) {
    this.module = module;
    this.componentEventManagerProvider = componentEventManagerProvider;
    this.interactorInputProvider = interactorInputProvider;
    this.visitorInputProvider = visitorInputProvider;
    this.gsonProvider = gsonProvider;
  }

  @Override
  public UmaProvider get() {
    // The four providers are read in parameter order. Reading the interactor input may first
    // construct the repository, network client and HTTP client beneath it.
    return provideProvider(module, componentEventManagerProvider.get(), interactorInputProvider.get(), visitorInputProvider.get(), gsonProvider.get());
  }

  public static NetworkModule_ProvideProviderFactory create(NetworkModule module,
      Provider<ComponentEventManager> componentEventManagerProvider,
      Provider<UmaInteractorInput> interactorInputProvider,
      Provider<UmaPlayerVisitorInput> visitorInputProvider, Provider<Gson> gsonProvider) {
    return new NetworkModule_ProvideProviderFactory(module, componentEventManagerProvider, interactorInputProvider, visitorInputProvider, gsonProvider);
  }

  /**
   * Usable with ready-made objects, without providers.
   */
  public static UmaProvider provideProvider(NetworkModule instance,
      ComponentEventManager componentEventManager, UmaInteractorInput interactorInput,
      UmaPlayerVisitorInput visitorInput, Gson gson) {
    // checkNotNull throws a NullPointerException with this message if the module returns null.
    return Preconditions.checkNotNull(instance.provideProvider(componentEventManager, interactorInput, visitorInput, gson), "Cannot return null from a non-@Nullable @Provides method");
  }
}
