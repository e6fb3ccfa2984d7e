/*
 * Supplies UmaPlayerVisitorOutput. get() resolves a UmaPlayerVisitor from the provider first and
 * then hands it to VisitorModule.provideVisitorOutput, mirroring the input and profile factories.
 * Each call repeats both steps, because the factory keeps no result.
 */
package tech.galvatix.player.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import tech.galvatix.player.uma.model.visitor.UmaPlayerVisitor;
import tech.galvatix.player.uma.model.visitor.UmaPlayerVisitorOutput;

public final class VisitorModule_ProvideVisitorOutputFactory implements Factory<UmaPlayerVisitorOutput> {
  private final VisitorModule module;

  private final Provider<UmaPlayerVisitor> visitorProvider;

  public VisitorModule_ProvideVisitorOutputFactory(VisitorModule module,
      Provider<UmaPlayerVisitor> visitorProvider) {
    this.module = module;
    this.visitorProvider = visitorProvider;
  }

  @Override
  public UmaPlayerVisitorOutput get() {
    return provideVisitorOutput(module, visitorProvider.get());
  }

  public static VisitorModule_ProvideVisitorOutputFactory create(VisitorModule module,
      Provider<UmaPlayerVisitor> visitorProvider) {
    return new VisitorModule_ProvideVisitorOutputFactory(module, visitorProvider);
  }

  public static UmaPlayerVisitorOutput provideVisitorOutput(VisitorModule instance,
      UmaPlayerVisitor visitor) {
    // The non-null check runs on every call, so a module returning null fails at once with a
    // NullPointerException carrying this message.
    return Preconditions.checkNotNull(instance.provideVisitorOutput(visitor), "Cannot return null from a non-@Nullable @Provides method");
  }
}
