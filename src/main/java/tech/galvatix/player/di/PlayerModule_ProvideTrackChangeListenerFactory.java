/*
 * Builds the TrackChangeListener from the ExoPlayer listener and the visitor's input side; the
 * ContentParams factory then takes this listener as an input. get() resolves the
 * UmaExoPlayerListener before the visitor input and passes both to the static
 * provideTrackChangeListener, which calls PlayerModule and throws NullPointerException if the
 * module returns null.
 */
package tech.galvatix.player.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import tech.galvatix.player.common.data.repository.UmaExoPlayerListener;
import tech.galvatix.player.common.domain.content.TrackChangeListener;
import tech.galvatix.player.uma.model.visitor.UmaPlayerVisitorInput;

public final class PlayerModule_ProvideTrackChangeListenerFactory implements Factory<TrackChangeListener> {
  private final PlayerModule module;

  private final Provider<UmaExoPlayerListener> umaExoPlayerListenerProvider;

  /**
   * Asks for UmaPlayerVisitorInput. VisitorModule returns its single UmaPlayerVisitor for this
   * type, so this is the same object that other consumers receive as UmaPlayerVisitor or
   * UmaPlayerVisitorOutput.
   */
  private final Provider<UmaPlayerVisitorInput> visitorProvider;

  public PlayerModule_ProvideTrackChangeListenerFactory(PlayerModule module,
      Provider<UmaExoPlayerListener> umaExoPlayerListenerProvider,
      Provider<UmaPlayerVisitorInput> visitorProvider) {
    this.module = module;
    this.umaExoPlayerListenerProvider = umaExoPlayerListenerProvider;
    this.visitorProvider = visitorProvider;
  }

  @Override
  public TrackChangeListener get() {
    return provideTrackChangeListener(module, umaExoPlayerListenerProvider.get(), visitorProvider.get());
  }

  public static PlayerModule_ProvideTrackChangeListenerFactory create(PlayerModule module,
      Provider<UmaExoPlayerListener> umaExoPlayerListenerProvider,
      Provider<UmaPlayerVisitorInput> visitorProvider) {
    return new PlayerModule_ProvideTrackChangeListenerFactory(module, umaExoPlayerListenerProvider, visitorProvider);
  }

  public static TrackChangeListener provideTrackChangeListener(PlayerModule instance,
      UmaExoPlayerListener umaExoPlayerListener, UmaPlayerVisitorInput visitor) {
    return Preconditions.checkNotNull(instance.provideTrackChangeListener(umaExoPlayerListener, visitor), "Cannot return null from a non-@Nullable @Provides method");
  }
}
