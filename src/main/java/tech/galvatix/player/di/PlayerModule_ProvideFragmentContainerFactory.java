/*
 * Supplies the ViewGroup that PlayerModule returns as the fragment container, calling
 * provideFragmentContainer on every get() and refusing a null container.
 */
package tech.galvatix.player.di;

import android.view.ViewGroup;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class PlayerModule_ProvideFragmentContainerFactory implements Factory<ViewGroup> {
  private final PlayerModule module;

  public PlayerModule_ProvideFragmentContainerFactory(PlayerModule module) {
    this.module = module;
  }

  @Override
  public ViewGroup get() {
    return provideFragmentContainer(module);
  }

  public static PlayerModule_ProvideFragmentContainerFactory create(PlayerModule module) {
    return new PlayerModule_ProvideFragmentContainerFactory(module);
  }

  /**
   * A module that returns null fails here with NullPointerException at injection time, instead of
   * later when the container is used.
   */
  public static ViewGroup provideFragmentContainer(PlayerModule instance) {
    return Preconditions.checkNotNull(instance.provideFragmentContainer(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
