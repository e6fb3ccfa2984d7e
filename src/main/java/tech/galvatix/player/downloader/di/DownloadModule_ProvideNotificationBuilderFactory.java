/*
 * Supplies the NotificationCompat.Builder on the download channel, with the system download icon,
 * from DownloadModule.provideNotificationBuilder. Builders are mutable, so when one instance is
 * shared, every holder sees the others' changes. Each get() here makes a new builder, and a null
 * from the module throws a NullPointerException.
 */
package tech.galvatix.player.downloader.di;

import androidx.core.app.NotificationCompat;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class DownloadModule_ProvideNotificationBuilderFactory implements Factory<NotificationCompat.Builder> {
  private final DownloadModule module;

  public DownloadModule_ProvideNotificationBuilderFactory(DownloadModule module) {
    this.module = module;
  }

  @Override
  public NotificationCompat.Builder get() {
    return provideNotificationBuilder(module);
  }

  public static DownloadModule_ProvideNotificationBuilderFactory create(DownloadModule module) {
    return new DownloadModule_ProvideNotificationBuilderFactory(module);
  }

  public static NotificationCompat.Builder provideNotificationBuilder(DownloadModule instance) {
    return Preconditions.checkNotNull(instance.provideNotificationBuilder(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
