/*
 * Supplies the statistics EventManager by calling PlayerModule's provideEventManager on each
 * get(). The static variant can be used when a module instance is already at hand.
 */
package tech.galvatix.player.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import tech.galvatix.player.pub.statistic.EventManager;

public final class PlayerModule_ProvideEventManagerFactory implements Factory<EventManager> {
  private final PlayerModule module;

  public PlayerModule_ProvideEventManagerFactory(PlayerModule module) {
    this.module = module;
  }

  @Override
  public EventManager get() {
    return provideEventManager(module);
  }

  public static PlayerModule_ProvideEventManagerFactory create(PlayerModule module) {
    return new PlayerModule_ProvideEventManagerFactory(module);
  }

  public static EventManager provideEventManager(PlayerModule instance) {
    // A null from the module surfaces here as a NullPointerException carrying the fixed message.
    return Preconditions.checkNotNull(instance.provideEventManager(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
