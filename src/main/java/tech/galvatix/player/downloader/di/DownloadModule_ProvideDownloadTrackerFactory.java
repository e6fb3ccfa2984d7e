/*
 * Supplies a VideoDownloadTracker by handing seven dependencies to
 * DownloadModule.provideDownloadTracker: a data source factory, an HTTP data source factory,
 * interactor input, the ExoPlayer DownloadManager, a ConnectManager, Gson and a video download
 * mapper. Each get() resolves every provider in that order and calls the static
 * provideDownloadTracker, which forwards them unchanged and rejects a null result. No tracker is
 * kept here; in DaggerDownloadComponent this factory sits behind DoubleCheck, which is what makes
 * the tracker shared.
 */
package tech.galvatix.player.downloader.di;

import com.google.android.exoplayer2.offline.DownloadManager;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import tech.galvatix.player.common.data.ConnectManager;
import tech.galvatix.player.downloader.video.VideoDownloadMapper;
import tech.galvatix.player.downloader.video.VideoDownloadTracker;
import tech.galvatix.player.uma.domain.interactor.UmaInteractorInput;

public final class DownloadModule_ProvideDownloadTrackerFactory implements Factory<VideoDownloadTracker> {
  private final DownloadModule module;

  /**
   * HttpDataSource.Factory extends DataSource.Factory in ExoPlayer, so swapping this provider with
   * the next one would still compile. The component passes the factory built from the HTTP factory
   * and download cache here, and the plain HTTP factory below.
   */
  private final Provider<DataSource.Factory> dataSourceFactoryProvider;

  private final Provider<HttpDataSource.Factory> httpDataSourceFactoryProvider;

  private final Provider<UmaInteractorInput> umaInteractorProvider;

  private final Provider<DownloadManager> downloadManagerProvider;

  private final Provider<ConnectManager> connectManagerProvider;

  private final Provider<Gson> gsonProvider;

  private final Provider<VideoDownloadMapper> videoDownloadMapperProvider;

  public DownloadModule_ProvideDownloadTrackerFactory(DownloadModule module,
      Provider<DataSource.Factory> dataSourceFactoryProvider,
      Provider<HttpDataSource.Factory> httpDataSourceFactoryProvider,
      Provider<UmaInteractorInput> umaInteractorProvider,
      Provider<DownloadManager> downloadManagerProvider,
      Provider<ConnectManager> connectManagerProvider, Provider<Gson> gsonProvider,
      Provider<VideoDownloadMapper> videoDownloadMapperProvider) {
    this.module = module;
    this.dataSourceFactoryProvider = dataSourceFactoryProvider;
    this.httpDataSourceFactoryProvider = httpDataSourceFactoryProvider;
    this.umaInteractorProvider = umaInteractorProvider;
    this.downloadManagerProvider = downloadManagerProvider;
    this.connectManagerProvider = connectManagerProvider;
    this.gsonProvider = gsonProvider;
    this.videoDownloadMapperProvider = videoDownloadMapperProvider;
  }

  @Override
  public VideoDownloadTracker get() {
    // Providers are asked left to right; if one throws, the later ones are not resolved and the
    // module is not called.
    return provideDownloadTracker(module, dataSourceFactoryProvider.get(), httpDataSourceFactoryProvider.get(), umaInteractorProvider.get(), downloadManagerProvider.get(), connectManagerProvider.get(), gsonProvider.get(), videoDownloadMapperProvider.get());
  }

  public static DownloadModule_ProvideDownloadTrackerFactory create(DownloadModule module,
      Provider<DataSource.Factory> dataSourceFactoryProvider,
      Provider<HttpDataSource.Factory> httpDataSourceFactoryProvider,
      Provider<UmaInteractorInput> umaInteractorProvider,
      Provider<DownloadManager> downloadManagerProvider,
      Provider<ConnectManager> connectManagerProvider, Provider<Gson> gsonProvider,
      Provider<VideoDownloadMapper> videoDownloadMapperProvider) {
    return new DownloadModule_ProvideDownloadTrackerFactory(module, dataSourceFactoryProvider, httpDataSourceFactoryProvider, umaInteractorProvider, downloadManagerProvider, connectManagerProvider, gsonProvider, videoDownloadMapperProvider);
  }

  /**
   * Static so a caller with ready values can build a tracker without creating a factory.
   */
  public static VideoDownloadTracker provideDownloadTracker(DownloadModule instance,
      DataSource.Factory dataSourceFactory, HttpDataSource.Factory httpDataSourceFactory,
      UmaInteractorInput umaInteractor, DownloadManager downloadManager,
      ConnectManager connectManager, Gson gson, VideoDownloadMapper videoDownloadMapper) {
    // A null from the module method throws NullPointerException with this message.
    return Preconditions.checkNotNull(instance.provideDownloadTracker(dataSourceFactory, httpDataSourceFactory, umaInteractor, downloadManager, connectManager, gson, videoDownloadMapper), "Cannot return null from a non-@Nullable @Provides method");
  }
}
