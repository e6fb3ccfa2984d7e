/*
 * Supplies CacheDirSpaceHelper from DownloadModule.provideCacheDirSpaceHelper. This is the helper
 * that provideVideoDownloadMapper takes as a parameter. The factory has no dependencies, and each
 * get() calls the module again. A null from the module becomes a NullPointerException with the
 * fixed message rather than reaching the mapper.
 */
package tech.galvatix.player.downloader.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import tech.galvatix.player.downloader.domain.CacheDirSpaceHelper;

public final class DownloadModule_ProvideCacheDirSpaceHelperFactory implements Factory<CacheDirSpaceHelper> {
  private final DownloadModule module;

  public DownloadModule_ProvideCacheDirSpaceHelperFactory(DownloadModule module) {
    this.module = module;
  }

  @Override
  public CacheDirSpaceHelper get() {
    return provideCacheDirSpaceHelper(module);
  }

  public static DownloadModule_ProvideCacheDirSpaceHelperFactory create(DownloadModule module) {
    return new DownloadModule_ProvideCacheDirSpaceHelperFactory(module);
  }

  public static CacheDirSpaceHelper provideCacheDirSpaceHelper(DownloadModule instance) {
    return Preconditions.checkNotNull(instance.provideCacheDirSpaceHelper(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
