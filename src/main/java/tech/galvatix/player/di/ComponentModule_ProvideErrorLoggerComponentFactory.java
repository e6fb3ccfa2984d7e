/*
 * Supplies an ErrorLoggerComponent to Dagger by taking a PlaybackParamsHolder and an
 * ErrorLoggerRepository from their providers and passing both to the module's
 * provideErrorLoggerComponent. The constructor and create() only store the module and providers,
 * so no dependency is resolved until get() runs. The static method turns a null result from the
 * module into a NullPointerException with a fixed message.
 */
package tech.galvatix.player.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import tech.galvatix.player.components.errorlogger.ErrorLoggerComponent;
import tech.galvatix.player.components.errorlogger.ErrorLoggerRepository;
import tech.galvatix.player.components.playbackparam.PlaybackParamsHolder;

public final class ComponentModule_ProvideErrorLoggerComponentFactory implements Factory<ErrorLoggerComponent> {
  private final ComponentModule module;

  private final Provider<PlaybackParamsHolder> playbackParamsHolderProvider;

  private final Provider<ErrorLoggerRepository> errorLoggerRepositoryProvider;

  public ComponentModule_ProvideErrorLoggerComponentFactory(ComponentModule module,
      Provider<PlaybackParamsHolder> playbackParamsHolderProvider,
      Provider<ErrorLoggerRepository> errorLoggerRepositoryProvider) {
    this.module = module;
    this.playbackParamsHolderProvider = playbackParamsHolderProvider;
    this.errorLoggerRepositoryProvider = errorLoggerRepositoryProvider;
  }

  @Override
  public ErrorLoggerComponent get() {
    // Both providers are queried on every call, so whether repeated calls share one holder or
    // repository depends on how those providers are scoped, not on this class.
    return provideErrorLoggerComponent(module, playbackParamsHolderProvider.get(), errorLoggerRepositoryProvider.get());
  }

  public static ComponentModule_ProvideErrorLoggerComponentFactory create(ComponentModule module,
      Provider<PlaybackParamsHolder> playbackParamsHolderProvider,
      Provider<ErrorLoggerRepository> errorLoggerRepositoryProvider) {
    return new ComponentModule_ProvideErrorLoggerComponentFactory(module, playbackParamsHolderProvider, errorLoggerRepositoryProvider);
  }

  /**
   * Being static, this can be called with ready-made arguments without building a factory or any
   * providers.
   */
  public static ErrorLoggerComponent provideErrorLoggerComponent(ComponentModule instance,
      PlaybackParamsHolder playbackParamsHolder, ErrorLoggerRepository errorLoggerRepository) {
    return Preconditions.checkNotNull(instance.provideErrorLoggerComponent(playbackParamsHolder, errorLoggerRepository), "Cannot return null from a non-@Nullable @Provides method");
  }
}
