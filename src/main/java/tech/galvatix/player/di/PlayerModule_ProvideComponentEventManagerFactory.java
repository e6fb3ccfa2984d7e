/*
 * Supplies a ComponentEventManager by asking the held PlayerModule for one on each get() call. The
 * static provideComponentEventManager does the same for a module passed in, and both reject a null
 * result.
 */
package tech.galvatix.player.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import tech.galvatix.player.pub.component.ComponentEventManager;

public final class PlayerModule_ProvideComponentEventManagerFactory implements Factory<ComponentEventManager> {
  private final PlayerModule module;

  public PlayerModule_ProvideComponentEventManagerFactory(PlayerModule module) {
    this.module = module;
  }

  @Override
  public ComponentEventManager get() {
    return provideComponentEventManager(module);
  }

  public static PlayerModule_ProvideComponentEventManagerFactory create(PlayerModule module) {
    return new PlayerModule_ProvideComponentEventManagerFactory(module);
  }

  /**
   * Throws NullPointerException with the fixed message if the module returns null, so callers
   * never receive null from this path.
   */
  public static ComponentEventManager provideComponentEventManager(PlayerModule instance) {
    return Preconditions.checkNotNull(instance.provideComponentEventManager(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
