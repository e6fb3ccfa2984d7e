/*
 * Supplies PlayerPreferences by calling PlayerModule.providePlayerPreference on each get(), with
 * no caching and no other dependencies.
 */
package tech.galvatix.player.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import tech.galvatix.player.common.domain.PlayerPreferences;

public final class PlayerModule_ProvidePlayerPreferenceFactory implements Factory<PlayerPreferences> {
  private final PlayerModule module;

  public PlayerModule_ProvidePlayerPreferenceFactory(PlayerModule module) {
    this.module = module;
  }

  @Override
  public PlayerPreferences get() {
    return providePlayerPreference(module);
  }

  public static PlayerModule_ProvidePlayerPreferenceFactory create(PlayerModule module) {
    return new PlayerModule_ProvidePlayerPreferenceFactory(module);
  }

  public static PlayerPreferences providePlayerPreference(PlayerModule instance) {
    // A null from the module throws NullPointerException with this message, so injected code never
    // receives a null preferences object.
    return Preconditions.checkNotNull(instance.providePlayerPreference(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
