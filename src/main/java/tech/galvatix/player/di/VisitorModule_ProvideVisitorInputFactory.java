/*
 * Supplies UmaPlayerVisitorInput by taking a UmaPlayerVisitor from the injected provider and
 * passing it to VisitorModule.provideVisitorInput. The input, output and profile factories each
 * take a visitor provider, so whether they share one visitor depends on that provider. Nothing
 * here is cached between calls.
 */
package tech.galvatix.player.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import tech.galvatix.player.uma.model.visitor.UmaPlayerVisitor;
import tech.galvatix.player.uma.model.visitor.UmaPlayerVisitorInput;

public final class VisitorModule_ProvideVisitorInputFactory implements Factory<UmaPlayerVisitorInput> {
  private final VisitorModule module;

  private final Provider<UmaPlayerVisitor> visitorProvider;

  public VisitorModule_ProvideVisitorInputFactory(VisitorModule module,
      Provider<UmaPlayerVisitor> visitorProvider) {
    this.module = module;
    this.visitorProvider = visitorProvider;
  }

  @Override
  public UmaPlayerVisitorInput get() {
    return provideVisitorInput(module, visitorProvider.get());
  }

  public static VisitorModule_ProvideVisitorInputFactory create(VisitorModule module,
      Provider<UmaPlayerVisitor> visitorProvider) {
    return new VisitorModule_ProvideVisitorInputFactory(module, visitorProvider);
  }

  public static UmaPlayerVisitorInput provideVisitorInput(VisitorModule instance,
      UmaPlayerVisitor visitor) {
    // A null from the module becomes a NullPointerException with this message through
    // Preconditions.checkNotNull; a non-null result passes through unchanged.
    return Preconditions.checkNotNull(instance.provideVisitorInput(visitor), "Cannot return null from a non-@Nullable @Provides method");
  }
}
