/*
 * Gets the IPipController from PipModule, asking componentEventManagerProvider for a
 * ComponentEventManager on each get and passing it to the module. The factory keeps nothing
 * between calls, because each get asks the provider again and calls the module anew. Any
 * single-instance behaviour therefore comes from the component around it. A null result fails
 * checkNotNull with a NullPointerException.
 */
package tech.galvatix.player.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import tech.galvatix.player.pub.component.ComponentEventManager;
import tech.galvatix.player.pub.view.IPipController;

public final class PipModule_ProvidePipControllerFactory implements Factory<IPipController> {
  private final PipModule module;

  private final Provider<ComponentEventManager> componentEventManagerProvider;

  public PipModule_ProvidePipControllerFactory(PipModule module,
      Provider<ComponentEventManager> componentEventManagerProvider) {
    this.module = module;
    this.componentEventManagerProvider = componentEventManagerProvider;
  }

  @Override
  public IPipController get() {
    return providePipController(module, componentEventManagerProvider.get());
  }

  public static PipModule_ProvidePipControllerFactory create(PipModule module,
      Provider<ComponentEventManager> componentEventManagerProvider) {
    return new PipModule_ProvidePipControllerFactory(module, componentEventManagerProvider);
  }

  public static IPipController providePipController(PipModule instance,
      ComponentEventManager componentEventManager) {
    return Preconditions.checkNotNull(instance.providePipController(componentEventManager), "Cannot return null from a non-@Nullable @Provides method");
  }
}
