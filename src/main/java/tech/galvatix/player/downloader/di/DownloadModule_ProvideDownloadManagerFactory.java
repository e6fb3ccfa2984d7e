/*
 * Supplies the ExoPlayer DownloadManager. It resolves the HTTP data source factory and the
 * SimpleCache, then calls DownloadModule.provideDownloadManager, which also hands the manager the
 * module's shared database provider. Downloads fetch through that HTTP factory and write into that
 * cache, the same cache the player's cache data source reads. Nothing is cached here, so each
 * get() builds another manager.
 */
package tech.galvatix.player.downloader.di;

import com.google.android.exoplayer2.offline.DownloadManager;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.google.android.exoplayer2.upstream.cache.SimpleCache;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DownloadModule_ProvideDownloadManagerFactory implements Factory<DownloadManager> {
  private final DownloadModule module;

  private final Provider<HttpDataSource.Factory> httpDataSourceFactoryProvider;

  private final Provider<SimpleCache> downloadCacheProvider;

  public DownloadModule_ProvideDownloadManagerFactory(DownloadModule module,
      Provider<HttpDataSource.Factory> httpDataSourceFactoryProvider,
      Provider<SimpleCache> downloadCacheProvider) {
    this.module = module;
    this.httpDataSourceFactoryProvider = httpDataSourceFactoryProvider;
    this.downloadCacheProvider = downloadCacheProvider;
  }

  @Override
  public DownloadManager get() {
    // The HTTP factory is built before the cache. An exception from either provider propagates
    // before the module is ever called.
    return provideDownloadManager(module, httpDataSourceFactoryProvider.get(), downloadCacheProvider.get());
  }

  public static DownloadModule_ProvideDownloadManagerFactory create(DownloadModule module,
      Provider<HttpDataSource.Factory> httpDataSourceFactoryProvider,
      Provider<SimpleCache> downloadCacheProvider) {
    return new DownloadModule_ProvideDownloadManagerFactory(module, httpDataSourceFactoryProvider, downloadCacheProvider);
  }

  public static DownloadManager provideDownloadManager(DownloadModule instance,
      HttpDataSource.Factory httpDataSourceFactory, SimpleCache downloadCache) {
    return Preconditions.checkNotNull(instance.provideDownloadManager(httpDataSourceFactory, downloadCache), "Cannot return null from a non-@Nullable @Provides method");
  }
}
