/*
 * Sets three dependencies on an existing UmaDownloaderImpl through its setters rather than its
 * constructor: a download file path string, a ConnectManager and a VideoDownloadTracker.
 * injectMembers pulls one value from each provider per call and passes it to the matching static
 * inject method. The static methods also let a component inject values it obtained by other means.
 */
package tech.galvatix.player.downloader;

import dagger.MembersInjector;

import javax.inject.Provider;

import tech.galvatix.player.common.data.ConnectManager;
import tech.galvatix.player.downloader.video.VideoDownloadTracker;

public final class UmaDownloaderImpl_MembersInjector implements MembersInjector<UmaDownloaderImpl> {
  private final Provider<String> downloadFilePathProvider;

  private final Provider<ConnectManager> connectManagerProvider;

  private final Provider<VideoDownloadTracker> videoDownloadTrackerProvider;

  public UmaDownloaderImpl_MembersInjector(Provider<String> downloadFilePathProvider,
      Provider<ConnectManager> connectManagerProvider,
      Provider<VideoDownloadTracker> videoDownloadTrackerProvider) {
    this.downloadFilePathProvider = downloadFilePathProvider;
    this.connectManagerProvider = connectManagerProvider;
    this.videoDownloadTrackerProvider = videoDownloadTrackerProvider;
  }

  public static MembersInjector<UmaDownloaderImpl> create(
      Provider<String> downloadFilePathProvider, Provider<ConnectManager> connectManagerProvider,
      Provider<VideoDownloadTracker> videoDownloadTrackerProvider) {
    return new UmaDownloaderImpl_MembersInjector(downloadFilePathProvider, connectManagerProvider, videoDownloadTrackerProvider);
  }

  @Override
  public void injectMembers(UmaDownloaderImpl instance) {
    // Setters run in this fixed order: path, connect manager, tracker. When one setter runs, the
    // fields set by later ones still hold their earlier values.
    injectSetDownloadFilePath(instance, downloadFilePathProvider.get());
    injectSetConnectManager(instance, connectManagerProvider.get());
    injectSetVideoDownloadTracker(instance, videoDownloadTrackerProvider.get());
  }

  public static void injectSetDownloadFilePath(UmaDownloaderImpl instance,
      String downloadFilePath) {
    // No null check is made here; whatever the provider returned is passed straight to the setter.
    instance.setDownloadFilePath(downloadFilePath);
  }

  public static void injectSetConnectManager(UmaDownloaderImpl instance,
      ConnectManager connectManager) {
    instance.setConnectManager(connectManager);
  }

  public static void injectSetVideoDownloadTracker(UmaDownloaderImpl instance,
      VideoDownloadTracker videoDownloadTracker) {
    instance.setVideoDownloadTracker(videoDownloadTracker);
  }
}
