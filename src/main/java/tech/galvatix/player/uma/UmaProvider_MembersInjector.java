/*
 * Sets the VideoDownloadTracker on an UmaProvider. injectMembers asks the stored provider for a
 * tracker on each call and hands it to the static injectSetDownloadTracker, which can also be
 * called alone.
 */
package tech.galvatix.player.uma;

import dagger.MembersInjector;

import javax.inject.Provider;

import tech.galvatix.player.downloader.video.VideoDownloadTracker;

public final class UmaProvider_MembersInjector implements MembersInjector<UmaProvider> {
  /**
   * Kept as a provider, so the tracker is resolved at injection time.
   */
  private final Provider<VideoDownloadTracker> downloadTrackerProvider;

  public UmaProvider_MembersInjector(Provider<VideoDownloadTracker> downloadTrackerProvider) {
    this.downloadTrackerProvider = downloadTrackerProvider;
  }

  public static MembersInjector<UmaProvider> create(
      Provider<VideoDownloadTracker> downloadTrackerProvider) {
    return new UmaProvider_MembersInjector(downloadTrackerProvider);
  }

  @Override
  public void injectMembers(UmaProvider instance) {
    injectSetDownloadTracker(instance, downloadTrackerProvider.get());
  }

  public static void injectSetDownloadTracker(UmaProvider instance,
      VideoDownloadTracker downloadTracker) {
    instance.setDownloadTracker(downloadTracker);
  }
}
