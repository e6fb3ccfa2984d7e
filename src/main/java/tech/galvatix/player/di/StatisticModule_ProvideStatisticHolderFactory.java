/*
 * Supplies a StatisticHolder by passing four dependencies to
 * StatisticModule.provideStatisticHolder. Each get() pulls one value from each provider, in the
 * order HTTP client, visitor output, player preferences, playback params holder. No result is kept
 * between calls, so any reuse of the holder must come from whatever wraps this factory. The static
 * create builds the factory from providers, and the static provideStatisticHolder can be called
 * directly with ready values.
 */
package tech.galvatix.player.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import tech.galvatix.player.common.domain.PlayerPreferences;
import tech.galvatix.player.components.playbackparam.PlaybackParamsHolder;
import tech.galvatix.player.statistic.StatisticHolder;
import tech.galvatix.player.uma.model.visitor.UmaPlayerVisitorOutput;

public final class StatisticModule_ProvideStatisticHolderFactory implements Factory<StatisticHolder> {
  private final StatisticModule module;

  private final Provider<OkHttpClient> httpClientProvider;

  private final Provider<UmaPlayerVisitorOutput> visitorProvider;

  private final Provider<PlayerPreferences> playerPreferencesProvider;

  private final Provider<PlaybackParamsHolder> playbackParamsHolderProvider;

  public StatisticModule_ProvideStatisticHolderFactory(StatisticModule module,
      Provider<OkHttpClient> httpClientProvider,
      Provider<UmaPlayerVisitorOutput> visitorProvider,
      Provider<PlayerPreferences> playerPreferencesProvider,
      Provider<PlaybackParamsHolder> playbackParamsHolderProvider) {
    this.module = module;
    this.httpClientProvider = httpClientProvider;
    this.visitorProvider = visitorProvider;
    this.playerPreferencesProvider = playerPreferencesProvider;
    this.playbackParamsHolderProvider = playbackParamsHolderProvider;
  }

  @Override
  public StatisticHolder get() {
    // Argument order must match the module method's parameters. Providers are resolved left to
    // right, so a failure in the HTTP client provider stops the others from being asked.
    return provideStatisticHolder(module, httpClientProvider.get(), visitorProvider.get(), playerPreferencesProvider.get(), playbackParamsHolderProvider.get());
  }

  public static StatisticModule_ProvideStatisticHolderFactory create(StatisticModule module,
      Provider<OkHttpClient> httpClientProvider,
      Provider<UmaPlayerVisitorOutput> visitorProvider,
      Provider<PlayerPreferences> playerPreferencesProvider,
      Provider<PlaybackParamsHolder> playbackParamsHolderProvider) {
    return new StatisticModule_ProvideStatisticHolderFactory(module, httpClientProvider, visitorProvider, playerPreferencesProvider, playbackParamsHolderProvider);
  }

  /**
   * Used by get(), so the same null check applies whichever path reaches the module.
   */
  public static StatisticHolder provideStatisticHolder(StatisticModule instance,
      OkHttpClient httpClient, UmaPlayerVisitorOutput visitor,
      PlayerPreferences playerPreferences, PlaybackParamsHolder playbackParamsHolder) {
    // A null from the module method throws NullPointerException with this message.
    return Preconditions.checkNotNull(instance.provideStatisticHolder(httpClient, visitor, playerPreferences, playbackParamsHolder), "Cannot return null from a non-@Nullable @Provides method");
  }
}
