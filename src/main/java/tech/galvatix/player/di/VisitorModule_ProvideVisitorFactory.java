/*
 * Supplies UmaPlayerVisitor by calling VisitorModule.provideVisitor on the held module and needs
 * no other dependency. It caches nothing, so each get() calls the module again. A null result
 * becomes a NullPointerException with the fixed message instead of being returned.
 */
package tech.galvatix.player.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import tech.galvatix.player.uma.model.visitor.UmaPlayerVisitor;

public final class VisitorModule_ProvideVisitorFactory implements Factory<UmaPlayerVisitor> {
  private final VisitorModule module;

  public VisitorModule_ProvideVisitorFactory(VisitorModule module) {
    this.module = module;
  }

  @Override
  public UmaPlayerVisitor get() {
    return provideVisitor(module);
  }

  public static VisitorModule_ProvideVisitorFactory create(VisitorModule module) {
    return new VisitorModule_ProvideVisitorFactory(module);
  }

  public static UmaPlayerVisitor provideVisitor(VisitorModule instance) {
    return Preconditions.checkNotNull(instance.provideVisitor(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
