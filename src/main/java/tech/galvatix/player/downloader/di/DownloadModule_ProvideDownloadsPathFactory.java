/*
 * Supplies the downloads path String from DownloadModule.provideDownloadsPath. This is the value
 * the module fixed when it was constructed, by default a downloads folder under the external or
 * internal files directory. Each get() reads it again, and a null would fail the checkNotNull with
 * the fixed message.
 */
package tech.galvatix.player.downloader.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class DownloadModule_ProvideDownloadsPathFactory implements Factory<String> {
  private final DownloadModule module;

  public DownloadModule_ProvideDownloadsPathFactory(DownloadModule module) {
    this.module = module;
  }

  @Override
  public String get() {
    return provideDownloadsPath(module);
  }

  public static DownloadModule_ProvideDownloadsPathFactory create(DownloadModule module) {
    return new DownloadModule_ProvideDownloadsPathFactory(module);
  }

  public static String provideDownloadsPath(DownloadModule instance) {
    return Preconditions.checkNotNull(instance.provideDownloadsPath(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
