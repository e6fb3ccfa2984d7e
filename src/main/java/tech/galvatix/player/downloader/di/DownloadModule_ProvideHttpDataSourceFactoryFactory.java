/*
 * Supplies the HttpDataSource.Factory from DownloadModule.provideHttpDataSourceFactory, a
 * DefaultHttpDataSource factory with the module's fixed user agent. It is the root of the network
 * stack: the cache data source, the DownloadManager and the tracker's licence helper all take it.
 * Each get() builds a new factory, and a null result throws.
 */
package tech.galvatix.player.downloader.di;

import com.google.android.exoplayer2.upstream.HttpDataSource;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class DownloadModule_ProvideHttpDataSourceFactoryFactory implements Factory<HttpDataSource.Factory> {
  private final DownloadModule module;

  public DownloadModule_ProvideHttpDataSourceFactoryFactory(DownloadModule module) {
    this.module = module;
  }

  @Override
  public HttpDataSource.Factory get() {
    return provideHttpDataSourceFactory(module);
  }

  public static DownloadModule_ProvideHttpDataSourceFactoryFactory create(DownloadModule module) {
    return new DownloadModule_ProvideHttpDataSourceFactoryFactory(module);
  }

  public static HttpDataSource.Factory provideHttpDataSourceFactory(DownloadModule instance) {
    return Preconditions.checkNotNull(instance.provideHttpDataSourceFactory(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
