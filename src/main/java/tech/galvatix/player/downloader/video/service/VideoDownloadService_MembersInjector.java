/*
 * Wires a VideoDownloadService with a Gson instance, an ExoPlayer DownloadManager, a
 * VideoDownloadTracker and a VideoDownloadMapper, calling one setter for each. injectMembers
 * resolves the four providers in a fixed order and passes each value to its matching static inject
 * method, which only forwards it to the service's setter. The service already exists when it is
 * passed in, so its constructor runs before any of these values have been set by this injector.
 */
package tech.galvatix.player.downloader.video.service;

import com.google.android.exoplayer2.offline.DownloadManager;
import com.google.gson.Gson;

import dagger.MembersInjector;

import javax.inject.Provider;

import tech.galvatix.player.downloader.video.VideoDownloadMapper;
import tech.galvatix.player.downloader.video.VideoDownloadTracker;

public final class VideoDownloadService_MembersInjector implements MembersInjector<VideoDownloadService> {
  private final Provider<Gson> gsonProvider;
  private final Provider<DownloadManager> downloadManagerProvider;
  private final Provider<VideoDownloadTracker> downloadTrackerProvider;
  private final Provider<VideoDownloadMapper> videoDownloadMapperProvider;

  public VideoDownloadService_MembersInjector(Provider<Gson> gsonProvider, Provider<DownloadManager> downloadManagerProvider, Provider<VideoDownloadTracker> downloadTrackerProvider, Provider<VideoDownloadMapper> videoDownloadMapperProvider) {
    this.gsonProvider = gsonProvider;
    this.downloadManagerProvider = downloadManagerProvider;
    this.downloadTrackerProvider = downloadTrackerProvider;
    this.videoDownloadMapperProvider = videoDownloadMapperProvider;
  }

  /**
   * create returns the general MembersInjector type, so callers depend only on injectMembers and
   * not on the static per-field helpers.
   */
  public static MembersInjector<VideoDownloadService> create(Provider<Gson> gsonProvider, Provider<DownloadManager> downloadManagerProvider, Provider<VideoDownloadTracker> downloadTrackerProvider, Provider<VideoDownloadMapper> videoDownloadMapperProvider) {
    return new VideoDownloadService_MembersInjector(gsonProvider, downloadManagerProvider, downloadTrackerProvider, videoDownloadMapperProvider);
  }

  @Override
  public void injectMembers(VideoDownloadService instance) {
    // The providers are resolved in this order, so if one of them throws, the setters for the
    // later ones are never called and the service is left only partly wired.
    injectSetGson(instance, gsonProvider.get());
    injectSetSelfDownloadManager(instance, downloadManagerProvider.get());
    injectSetDownloadTracker(instance, downloadTrackerProvider.get());
    injectSetVideoDownloadMapper(instance, videoDownloadMapperProvider.get());
  }

  public static void injectSetGson(VideoDownloadService instance, Gson gson) {
    instance.setGson(gson);
  }

  public static void injectSetSelfDownloadManager(VideoDownloadService instance,
      DownloadManager selfDownloadManager) {
    instance.setSelfDownloadManager(selfDownloadManager);
  }

  public static void injectSetDownloadTracker(VideoDownloadService instance,
      VideoDownloadTracker downloadTracker) {
    instance.setDownloadTracker(downloadTracker);
  }

  public static void injectSetVideoDownloadMapper(VideoDownloadService instance,
      VideoDownloadMapper videoDownloadMapper) {
    instance.setVideoDownloadMapper(videoDownloadMapper);
  }
}
