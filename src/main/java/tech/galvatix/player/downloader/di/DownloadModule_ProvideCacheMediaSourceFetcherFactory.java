/*
 * Supplies CacheMediaSourceFetcher. It resolves Gson, the VideoDownloadTracker and the
 * cache-backed DataSource.Factory from their providers and passes them to
 * DownloadModule.provideCacheMediaSourceFetcher. All three are resolved on every get(), so
 * building a fetcher can also trigger building the tracker. According to provideDownloadTracker,
 * the tracker in turn needs the DownloadManager and therefore the SimpleCache.
 */
package tech.galvatix.player.downloader.di;

import com.google.android.exoplayer2.upstream.DataSource;
import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import tech.galvatix.player.downloader.video.CacheMediaSourceFetcher;
import tech.galvatix.player.downloader.video.VideoDownloadTracker;

public final class DownloadModule_ProvideCacheMediaSourceFetcherFactory implements Factory<CacheMediaSourceFetcher> {
  private final DownloadModule module;

  private final Provider<Gson> gsonProvider;

  private final Provider<VideoDownloadTracker> videoDownloadTrackerProvider;

  private final Provider<DataSource.Factory> dataSourceFactoryProvider;

  public DownloadModule_ProvideCacheMediaSourceFetcherFactory(DownloadModule module,
      Provider<Gson> gsonProvider, Provider<VideoDownloadTracker> videoDownloadTrackerProvider,
      Provider<DataSource.Factory> dataSourceFactoryProvider) {
    this.module = module;
    this.gsonProvider = gsonProvider;
    this.videoDownloadTrackerProvider = videoDownloadTrackerProvider;
    this.dataSourceFactoryProvider = dataSourceFactoryProvider;
  }

  @Override
  public CacheMediaSourceFetcher get() {
    // The argument order must match the module method: Gson, then tracker, then data source
    // factory. Java evaluates the provider calls left to right, and all of them run before the
    // module is called.
    return provideCacheMediaSourceFetcher(module, gsonProvider.get(), videoDownloadTrackerProvider.get(), dataSourceFactoryProvider.get());
  }

  public static DownloadModule_ProvideCacheMediaSourceFetcherFactory create(DownloadModule module,
      Provider<Gson> gsonProvider, Provider<VideoDownloadTracker> videoDownloadTrackerProvider,
      Provider<DataSource.Factory> dataSourceFactoryProvider) {
    return new DownloadModule_ProvideCacheMediaSourceFetcherFactory(module, gsonProvider, videoDownloadTrackerProvider, dataSourceFactoryProvider);
  }

  public static CacheMediaSourceFetcher provideCacheMediaSourceFetcher(DownloadModule instance,
      Gson gson, VideoDownloadTracker videoDownloadTracker, DataSource.Factory dataSourceFactory) {
    // A null from the module fails here with a NullPointerException carrying the fixed message, so
    // the fetcher binding is never null.
    return Preconditions.checkNotNull(instance.provideCacheMediaSourceFetcher(gson, videoDownloadTracker, dataSourceFactory), "Cannot return null from a non-@Nullable @Provides method");
  }
}
