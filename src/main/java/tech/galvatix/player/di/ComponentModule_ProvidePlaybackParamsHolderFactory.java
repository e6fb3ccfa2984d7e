/*
 * Supplies a PlaybackParamsHolder to Dagger by asking the module for it on each get(). The static
 * method fails with a NullPointerException if the module returns null.
 */
package tech.galvatix.player.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import tech.galvatix.player.components.playbackparam.PlaybackParamsHolder;

public final class ComponentModule_ProvidePlaybackParamsHolderFactory implements Factory<PlaybackParamsHolder> {
  private final ComponentModule module;

  public ComponentModule_ProvidePlaybackParamsHolderFactory(ComponentModule module) {
    this.module = module;
  }

  @Override
  public PlaybackParamsHolder get() {
    // No caching happens here, so each call reaches the module.
    return providePlaybackParamsHolder(module);
  }

  public static ComponentModule_ProvidePlaybackParamsHolderFactory create(ComponentModule module) {
    return new ComponentModule_ProvidePlaybackParamsHolderFactory(module);
  }

  public static PlaybackParamsHolder providePlaybackParamsHolder(ComponentModule instance) {
    return Preconditions.checkNotNull(instance.providePlaybackParamsHolder(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
