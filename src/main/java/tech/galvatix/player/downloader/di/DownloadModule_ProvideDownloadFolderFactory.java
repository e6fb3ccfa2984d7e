/*
 * Supplies the download folder as a File from DownloadModule.provideDownloadFolder. Each get()
 * returns a new File on the same path, which the module does not create. The checkNotNull guard
 * turns a null into a NullPointerException with the fixed message.
 */
package tech.galvatix.player.downloader.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.io.File;

public final class DownloadModule_ProvideDownloadFolderFactory implements Factory<File> {
  private final DownloadModule module;

  public DownloadModule_ProvideDownloadFolderFactory(DownloadModule module) {
    this.module = module;
  }

  @Override
  public File get() {
    return provideDownloadFolder(module);
  }

  public static DownloadModule_ProvideDownloadFolderFactory create(DownloadModule module) {
    return new DownloadModule_ProvideDownloadFolderFactory(module);
  }

  public static File provideDownloadFolder(DownloadModule instance) {
    return Preconditions.checkNotNull(instance.provideDownloadFolder(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
