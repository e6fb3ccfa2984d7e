/*
 * Supplies UmaPlayerProfileVisitor by first taking a UmaPlayerVisitor from the injected provider
 * and then passing it to VisitorModule.provideProfileVisitor. The factory caches nothing: each
 * get() asks the provider again and calls the module again, so any sharing of instances depends on
 * the provider and the module. create only wraps the constructor.
 */
package tech.galvatix.player.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import tech.galvatix.player.uma.model.visitor.UmaPlayerProfileVisitor;
import tech.galvatix.player.uma.model.visitor.UmaPlayerVisitor;

public final class VisitorModule_ProvideProfileVisitorFactory implements Factory<UmaPlayerProfileVisitor> {
  private final VisitorModule module;

  private final Provider<UmaPlayerVisitor> visitorProvider;

  public VisitorModule_ProvideProfileVisitorFactory(VisitorModule module,
      Provider<UmaPlayerVisitor> visitorProvider) {
    this.module = module;
    this.visitorProvider = visitorProvider;
  }

  @Override
  public UmaPlayerProfileVisitor get() {
    return provideProfileVisitor(module, visitorProvider.get());
  }

  public static VisitorModule_ProvideProfileVisitorFactory create(VisitorModule module,
      Provider<UmaPlayerVisitor> visitorProvider) {
    return new VisitorModule_ProvideProfileVisitorFactory(module, visitorProvider);
  }

  public static UmaPlayerProfileVisitor provideProfileVisitor(VisitorModule instance,
      UmaPlayerVisitor visitor) {
    // Preconditions.checkNotNull throws a NullPointerException with this message when the module
    // returns null, so callers of get() never receive null.
    return Preconditions.checkNotNull(instance.provideProfileVisitor(visitor), "Cannot return null from a non-@Nullable @Provides method");
  }
}
