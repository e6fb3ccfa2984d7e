/*
 * Supplies a VideoDownloadMapper to Dagger by taking a CacheDirSpaceHelper, a download folder and
 * a Gson instance from their providers and passing them to the DownloadModule's
 * provideVideoDownloadMapper method. The static helper checks the module's result with
 * Preconditions.checkNotNull, so a null mapper fails with that message at injection time instead
 * of later.
 */
package tech.galvatix.player.downloader.di;

import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.io.File;

import javax.inject.Provider;

import tech.galvatix.player.downloader.domain.CacheDirSpaceHelper;
import tech.galvatix.player.downloader.video.VideoDownloadMapper;

public final class DownloadModule_ProvideVideoDownloadMapperFactory implements Factory<VideoDownloadMapper> {
  private final DownloadModule module;

  private final Provider<CacheDirSpaceHelper> cacheDirSpaceHelperProvider;

  private final Provider<File> downloadFolderProvider;

  private final Provider<Gson> gsonProvider;

  public DownloadModule_ProvideVideoDownloadMapperFactory(DownloadModule module,
      Provider<CacheDirSpaceHelper> cacheDirSpaceHelperProvider,
      Provider<File> downloadFolderProvider, Provider<Gson> gsonProvider) {
    this.module = module;
    this.cacheDirSpaceHelperProvider = cacheDirSpaceHelperProvider;
    this.downloadFolderProvider = downloadFolderProvider;
    this.gsonProvider = gsonProvider;
  }

  @Override
  public VideoDownloadMapper get() {
    // All three providers are resolved again on every get call, so whether the mapper or its
    // inputs are shared depends on how those providers are scoped, not on this factory.
    return provideVideoDownloadMapper(module, cacheDirSpaceHelperProvider.get(), downloadFolderProvider.get(), gsonProvider.get());
  }

  public static DownloadModule_ProvideVideoDownloadMapperFactory create(DownloadModule module,
      Provider<CacheDirSpaceHelper> cacheDirSpaceHelperProvider,
      Provider<File> downloadFolderProvider, Provider<Gson> gsonProvider) {
    return new DownloadModule_ProvideVideoDownloadMapperFactory(module, cacheDirSpaceHelperProvider, downloadFolderProvider, gsonProvider);
  }

  public static VideoDownloadMapper provideVideoDownloadMapper(DownloadModule instance,
      CacheDirSpaceHelper cacheDirSpaceHelper, File downloadFolder, Gson gson) {
    return Preconditions.checkNotNull(instance.provideVideoDownloadMapper(cacheDirSpaceHelper, downloadFolder, gson), "Cannot return null from a non-@Nullable @Provides method");
  }
}
