/*
 * Supplies the SimpleCache that holds downloaded media, taken directly from
 * DownloadModule.provideDownloadCache with no inputs. Each call constructs a SimpleCache on the
 * same folder. SimpleCache allows one instance per folder in a process, so only one call may run
 * while the first instance is unreleased.
 */
package tech.galvatix.player.downloader.di;

import com.google.android.exoplayer2.upstream.cache.SimpleCache;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class DownloadModule_ProvideDownloadCacheFactory implements Factory<SimpleCache> {
  private final DownloadModule module;

  public DownloadModule_ProvideDownloadCacheFactory(DownloadModule module) {
    this.module = module;
  }

  @Override
  public SimpleCache get() {
    return provideDownloadCache(module);
  }

  public static DownloadModule_ProvideDownloadCacheFactory create(DownloadModule module) {
    return new DownloadModule_ProvideDownloadCacheFactory(module);
  }

  public static SimpleCache provideDownloadCache(DownloadModule instance) {
    return Preconditions.checkNotNull(instance.provideDownloadCache(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
