/*
 * Fills in an OtherDownloadService's download directory and notification builder through its
 * setters, taking each value from a provider at the moment of injection. injectMembers sets both
 * dependencies, while the static inject methods let a caller set just one.
 */
package tech.galvatix.player.downloader.other;

import androidx.core.app.NotificationCompat;

import dagger.MembersInjector;

import java.io.File;

import javax.inject.Provider;

public final class OtherDownloadService_MembersInjector implements MembersInjector<OtherDownloadService> {
  private final Provider<File> downloadDirectoryProvider;
  private final Provider<NotificationCompat.Builder> notificationBuilderProvider;

  public OtherDownloadService_MembersInjector(Provider<File> downloadDirectoryProvider, Provider<NotificationCompat.Builder> notificationBuilderProvider) {
    this.downloadDirectoryProvider = downloadDirectoryProvider;
    this.notificationBuilderProvider = notificationBuilderProvider;
  }

  public static MembersInjector<OtherDownloadService> create(Provider<File> downloadDirectoryProvider, Provider<NotificationCompat.Builder> notificationBuilderProvider) {
    return new OtherDownloadService_MembersInjector(downloadDirectoryProvider, notificationBuilderProvider);
  }

  @Override
  public void injectMembers(OtherDownloadService instance) {
    // Values are fetched on each injection, so two services injected by this one injector get
    // whatever each provider yields on that call, whether a new object or a shared one.
    injectSetDownloadDirectory(instance, downloadDirectoryProvider.get());
    injectSetNotificationBuilder(instance, notificationBuilderProvider.get());
  }

  public static void injectSetDownloadDirectory(OtherDownloadService instance, File downloadDirectory) {
    instance.setDownloadDirectory(downloadDirectory);
  }

  public static void injectSetNotificationBuilder(OtherDownloadService instance, NotificationCompat.Builder notificationBuilder) {
    instance.setNotificationBuilder(notificationBuilder);
  }
}
