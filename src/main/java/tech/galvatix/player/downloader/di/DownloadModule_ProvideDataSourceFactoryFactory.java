/*
 * Supplies the DataSource.Factory that reads the download cache and falls back to HTTP. It
 * resolves the HTTP factory and the SimpleCache and passes both to
 * DownloadModule.provideDataSourceFactory. The DownloadManager factory takes a cache provider of
 * the same type, so both sit on one cache when that provider is scoped.
 */
package tech.galvatix.player.downloader.di;

import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.google.android.exoplayer2.upstream.cache.SimpleCache;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DownloadModule_ProvideDataSourceFactoryFactory implements Factory<DataSource.Factory> {
  private final DownloadModule module;

  private final Provider<HttpDataSource.Factory> httpDataSourceFactoryProvider;

  private final Provider<SimpleCache> downloadCacheProvider;

  public DownloadModule_ProvideDataSourceFactoryFactory(DownloadModule module,
      Provider<HttpDataSource.Factory> httpDataSourceFactoryProvider,
      Provider<SimpleCache> downloadCacheProvider) {
    this.module = module;
    this.httpDataSourceFactoryProvider = httpDataSourceFactoryProvider;
    this.downloadCacheProvider = downloadCacheProvider;
  }

  @Override
  public DataSource.Factory get() {
    // The HTTP factory is resolved before the cache. Each get() calls the module again, which
    // builds a new CacheDataSource.Factory.
    return provideDataSourceFactory(module, httpDataSourceFactoryProvider.get(), downloadCacheProvider.get());
  }

  public static DownloadModule_ProvideDataSourceFactoryFactory create(DownloadModule module,
      Provider<HttpDataSource.Factory> httpDataSourceFactoryProvider,
      Provider<SimpleCache> downloadCacheProvider) {
    return new DownloadModule_ProvideDataSourceFactoryFactory(module, httpDataSourceFactoryProvider, downloadCacheProvider);
  }

  public static DataSource.Factory provideDataSourceFactory(DownloadModule instance,
      HttpDataSource.Factory httpDataSourceFactory, SimpleCache downloadCache) {
    // A null from the module becomes a NullPointerException with this message; otherwise the
    // result is returned unchanged.
    return Preconditions.checkNotNull(instance.provideDataSourceFactory(httpDataSourceFactory, downloadCache), "Cannot return null from a non-@Nullable @Provides method");
  }
}
