/*
 * Builds and holds the object graph for the download side of the player. Downloaders, download
 * services, the media source helper and UmaProvider receive their dependencies from it through
 * inject methods. The private constructor runs initialize once, which wires every factory into a
 * DoubleCheck provider in dependency order, so each object is created lazily on first use and then
 * reused for the life of this component instance. Each inject overload calls a matching private
 * method that sets fields through the MembersInjector static helpers. Instances come only from the
 * nested Builder, which checks the required modules and fills in defaults for the rest.
 */
package tech.galvatix.player.downloader.di;

import androidx.core.app.NotificationCompat;

import com.google.android.exoplayer2.offline.DownloadManager;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.google.android.exoplayer2.upstream.cache.SimpleCache;
import com.google.gson.Gson;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import java.io.File;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import tech.galvatix.player.common.data.ConnectManager;
import tech.galvatix.player.common.domain.content.MediaSourceHelperImpl;
import tech.galvatix.player.common.domain.content.MediaSourceHelperImpl_MembersInjector;
import tech.galvatix.player.di.GsonModule;
import tech.galvatix.player.di.GsonModule_ProvideGsonFactory;
import tech.galvatix.player.di.NetworkModule;
import tech.galvatix.player.di.NetworkModule_GetDrmTypesFactory;
import tech.galvatix.player.di.NetworkModule_ProvideHttpClientFactory;
import tech.galvatix.player.di.NetworkModule_ProvideInteractorInputFactory;
import tech.galvatix.player.di.NetworkModule_ProvideNetworkClientFactory;
import tech.galvatix.player.di.NetworkModule_ProvideRepositoryFactory;
import tech.galvatix.player.di.VisitorModule;
import tech.galvatix.player.di.VisitorModule_ProvideProfileVisitorFactory;
import tech.galvatix.player.di.VisitorModule_ProvideVisitorFactory;
import tech.galvatix.player.downloader.UmaDownloaderImpl;
import tech.galvatix.player.downloader.UmaDownloaderImpl_MembersInjector;
import tech.galvatix.player.downloader.domain.CacheDirSpaceHelper;
import tech.galvatix.player.downloader.other.OtherDownloadService;
import tech.galvatix.player.downloader.other.OtherDownloadService_MembersInjector;
import tech.galvatix.player.downloader.video.CacheMediaSourceFetcher;
import tech.galvatix.player.downloader.video.VideoDownloadMapper;
import tech.galvatix.player.downloader.video.VideoDownloadTracker;
import tech.galvatix.player.downloader.video.service.VideoDownloadService;
import tech.galvatix.player.downloader.video.service.VideoDownloadService_MembersInjector;
import tech.galvatix.player.uma.UmaProvider;
import tech.galvatix.player.uma.UmaProvider_MembersInjector;
import tech.galvatix.player.uma.data.repository.NetworkClient;
import tech.galvatix.player.uma.data.repository.RepositoryNetwork;
import tech.galvatix.player.uma.domain.interactor.UmaInteractorInput;
import tech.galvatix.player.uma.model.visitor.UmaPlayerProfileVisitor;
import tech.galvatix.player.uma.model.visitor.UmaPlayerVisitor;

public final class DaggerDownloadComponent implements DownloadComponent {
  /**
   * Every provider field is assigned once in initialize and never reassigned. Each holds a
   * DoubleCheck wrapper, so a value obtained through it is shared by all consumers within this
   * component.
   */
  private Provider<String> provideDownloadsPathProvider;

  private Provider<ConnectManager> provideConnectManagerProvider;

  private Provider<HttpDataSource.Factory> provideHttpDataSourceFactoryProvider;

  private Provider<SimpleCache> provideDownloadCacheProvider;

  private Provider<DataSource.Factory> provideDataSourceFactoryProvider;

  /**
   * One Gson instance feeds the repository, interactor input, video download mapper, tracker,
   * fetcher and VideoDownloadService.
   */
  private Provider<Gson> provideGsonProvider;

  private Provider<String[]> getDrmTypesProvider;

  private Provider<OkHttpClient> provideHttpClientProvider;

  private Provider<UmaPlayerProfileVisitor> provideProfileVisitorProvider;

  private Provider<UmaPlayerVisitor> provideVisitorProvider;

  private Provider<NetworkClient> provideNetworkClientProvider;

  private Provider<RepositoryNetwork> provideRepositoryProvider;

  private Provider<UmaInteractorInput> provideInteractorInputProvider;

  private Provider<DownloadManager> provideDownloadManagerProvider;

  private Provider<File> provideDownloadFolderProvider;

  private Provider<CacheDirSpaceHelper> provideCacheDirSpaceHelperProvider;

  private Provider<VideoDownloadMapper> provideVideoDownloadMapperProvider;

  /**
   * The tracker is the most shared object here. It is injected into UmaDownloaderImpl,
   * VideoDownloadService and UmaProvider and is also an input to the cache media source fetcher,
   * and all of them receive the same instance.
   */
  private Provider<VideoDownloadTracker> provideDownloadTrackerProvider;

  private Provider<NotificationCompat.Builder> provideNotificationBuilderProvider;

  private Provider<CacheMediaSourceFetcher> provideCacheMediaSourceFetcherProvider;

  /**
   * Private, so a component can only be created by Builder.build after its module checks.
   */
  private DaggerDownloadComponent(DownloadModule downloadModuleParam,
      NetworkModule networkModuleParam, GsonModule gsonModuleParam,
      VisitorModule visitorModuleParam, ConnectManagerModule connectManagerModuleParam) {

    // Only wiring happens here; DoubleCheck defers each module call to the first get(), so
    // constructing the component calls no module methods.
    initialize(downloadModuleParam, networkModuleParam, gsonModuleParam, visitorModuleParam, connectManagerModuleParam);

  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Order matters: each create call captures the current value of the provider fields it is given,
   * so a provider must be assigned before any line that passes it. For example, the visitor
   * provider is set before the profile visitor, which comes before the HTTP client, then the
   * network client, repository and interactor input. Reversing any pair would hand a null provider
   * to a factory, which then fails on its first get().
   */
  @SuppressWarnings("unchecked")
  private void initialize(final DownloadModule downloadModuleParam,
      final NetworkModule networkModuleParam, final GsonModule gsonModuleParam,
      final VisitorModule visitorModuleParam, final ConnectManagerModule connectManagerModuleParam) {
    this.provideDownloadsPathProvider = DoubleCheck.provider(DownloadModule_ProvideDownloadsPathFactory.create(downloadModuleParam));
    this.provideConnectManagerProvider = DoubleCheck.provider(ConnectManagerModule_ProvideConnectManagerFactory.create(connectManagerModuleParam));
    this.provideHttpDataSourceFactoryProvider = DoubleCheck.provider(DownloadModule_ProvideHttpDataSourceFactoryFactory.create(downloadModuleParam));
    this.provideDownloadCacheProvider = DoubleCheck.provider(DownloadModule_ProvideDownloadCacheFactory.create(downloadModuleParam));
    // The data source factory combines the HTTP factory and the download cache, so those two are
    // set on the lines above.
    this.provideDataSourceFactoryProvider = DoubleCheck.provider(DownloadModule_ProvideDataSourceFactoryFactory.create(downloadModuleParam, provideHttpDataSourceFactoryProvider, provideDownloadCacheProvider));
    this.provideGsonProvider = DoubleCheck.provider(GsonModule_ProvideGsonFactory.create(gsonModuleParam));
    this.getDrmTypesProvider = DoubleCheck.provider(NetworkModule_GetDrmTypesFactory.create(networkModuleParam));
    this.provideVisitorProvider = DoubleCheck.provider(VisitorModule_ProvideVisitorFactory.create(visitorModuleParam));
    this.provideProfileVisitorProvider = DoubleCheck.provider(VisitorModule_ProvideProfileVisitorFactory.create(visitorModuleParam, provideVisitorProvider));
    // The HTTP client depends on the profile visitor, which depends on the visitor, so these lines
    // keep this order even though the fields are declared in a different one.
    this.provideHttpClientProvider = DoubleCheck.provider(NetworkModule_ProvideHttpClientFactory.create(networkModuleParam, provideProfileVisitorProvider));
    this.provideNetworkClientProvider = DoubleCheck.provider(NetworkModule_ProvideNetworkClientFactory.create(networkModuleParam, provideHttpClientProvider));
    this.provideRepositoryProvider = DoubleCheck.provider(NetworkModule_ProvideRepositoryFactory.create(networkModuleParam, provideNetworkClientProvider, provideGsonProvider));
    this.provideInteractorInputProvider = DoubleCheck.provider(NetworkModule_ProvideInteractorInputFactory.create(networkModuleParam, provideGsonProvider, getDrmTypesProvider, provideRepositoryProvider));
    // The download manager gets the same HTTP factory and cache singletons as the data source
    // factory, so both work with one cache object.
    this.provideDownloadManagerProvider = DoubleCheck.provider(DownloadModule_ProvideDownloadManagerFactory.create(downloadModuleParam, provideHttpDataSourceFactoryProvider, provideDownloadCacheProvider));
    this.provideCacheDirSpaceHelperProvider = DoubleCheck.provider(DownloadModule_ProvideCacheDirSpaceHelperFactory.create(downloadModuleParam));
    this.provideDownloadFolderProvider = DoubleCheck.provider(DownloadModule_ProvideDownloadFolderFactory.create(downloadModuleParam));
    this.provideVideoDownloadMapperProvider = DoubleCheck.provider(DownloadModule_ProvideVideoDownloadMapperFactory.create(downloadModuleParam, provideCacheDirSpaceHelperProvider, provideDownloadFolderProvider, provideGsonProvider));
    // The tracker takes seven dependencies and is assigned after every one of them; the argument
    // order must match the factory's create signature.
    this.provideDownloadTrackerProvider = DoubleCheck.provider(DownloadModule_ProvideDownloadTrackerFactory.create(downloadModuleParam, provideDataSourceFactoryProvider, provideHttpDataSourceFactoryProvider, provideInteractorInputProvider, provideDownloadManagerProvider, provideConnectManagerProvider, provideGsonProvider, provideVideoDownloadMapperProvider));
    this.provideNotificationBuilderProvider = DoubleCheck.provider(DownloadModule_ProvideNotificationBuilderFactory.create(downloadModuleParam));
    // Assigned last because it needs the tracker and the data source factory.
    this.provideCacheMediaSourceFetcherProvider = DoubleCheck.provider(DownloadModule_ProvideCacheMediaSourceFetcherFactory.create(downloadModuleParam, provideGsonProvider, provideDownloadTrackerProvider, provideDataSourceFactoryProvider));
  }

  /**
   * Each inject overload only delegates. The same component can inject many instances, and all of
   * them receive the shared singletons.
   */
  @Override
  public void inject(UmaDownloaderImpl umaDownloaderImpl) {
    injectUmaDownloaderImpl(umaDownloaderImpl);
  }

  @Override
  public void inject(OtherDownloadService otherDownloadService) {
    injectOtherDownloadService(otherDownloadService);
  }

  @Override
  public void inject(MediaSourceHelperImpl mediaSourceHelperImpl) {
    injectMediaSourceHelperImpl(mediaSourceHelperImpl);
  }

  @Override
  public void inject(VideoDownloadService videoDownloadService) {
    injectVideoDownloadService(videoDownloadService);
  }

  @Override
  public void inject(UmaProvider umaProvider) {
    injectUmaProvider(umaProvider);
  }

  /**
   * Each field gets a fresh get(), but DoubleCheck returns the cached object after the first
   * successful call, so repeated injections reuse the same path, connect manager and tracker.
   */
  private UmaDownloaderImpl injectUmaDownloaderImpl(UmaDownloaderImpl instance) {
    UmaDownloaderImpl_MembersInjector.injectSetDownloadFilePath(instance, provideDownloadsPathProvider.get());
    UmaDownloaderImpl_MembersInjector.injectSetConnectManager(instance, provideConnectManagerProvider.get());
    UmaDownloaderImpl_MembersInjector.injectSetVideoDownloadTracker(instance, provideDownloadTrackerProvider.get());
    return instance;
  }

  /**
   * Only the download folder and notification builder are set; this service takes nothing from the
   * network side of the graph.
   */
  private OtherDownloadService injectOtherDownloadService(OtherDownloadService instance) {
    OtherDownloadService_MembersInjector.injectSetDownloadDirectory(instance, provideDownloadFolderProvider.get());
    OtherDownloadService_MembersInjector.injectSetNotificationBuilder(instance, provideNotificationBuilderProvider.get());
    return instance;
  }

  /**
   * The first time the fetcher is requested, it builds the tracker and its whole chain of network,
   * cache and download manager objects.
   */
  private MediaSourceHelperImpl injectMediaSourceHelperImpl(MediaSourceHelperImpl instance) {
    MediaSourceHelperImpl_MembersInjector.injectSetCacheMediaSourceFetcher(instance, provideCacheMediaSourceFetcherProvider.get());
    return instance;
  }

  /**
   * The download manager set here is the same instance the tracker was built with.
   */
  private VideoDownloadService injectVideoDownloadService(VideoDownloadService instance) {
    VideoDownloadService_MembersInjector.injectSetGson(instance, provideGsonProvider.get());
    VideoDownloadService_MembersInjector.injectSetSelfDownloadManager(instance, provideDownloadManagerProvider.get());
    VideoDownloadService_MembersInjector.injectSetDownloadTracker(instance, provideDownloadTrackerProvider.get());
    VideoDownloadService_MembersInjector.injectSetVideoDownloadMapper(instance, provideVideoDownloadMapperProvider.get());
    return instance;
  }

  /**
   * UmaProvider gets only the tracker, sharing it with the downloader and the video download
   * service.
   */
  private UmaProvider injectUmaProvider(UmaProvider instance) {
    UmaProvider_MembersInjector.injectSetDownloadTracker(instance, provideDownloadTrackerProvider.get());
    return instance;
  }

  /**
   * Collects module instances before build(). Setters may be called in any order, and a later call
   * replaces an earlier value.
   */
  public static final class Builder {
    private DownloadModule downloadModule;

    private NetworkModule networkModule;

    private GsonModule gsonModule;

    private VisitorModule visitorModule;

    private ConnectManagerModule connectManagerModule;

    private Builder() {
    }

    /**
     * Rejects null at once with NullPointerException. An unset module therefore fails in build,
     * while a null argument fails here.
     */
    public Builder downloadModule(DownloadModule downloadModule) {
      this.downloadModule = Preconditions.checkNotNull(downloadModule);
      return this;
    }

    public Builder networkModule(NetworkModule networkModule) {
      this.networkModule = Preconditions.checkNotNull(networkModule);
      return this;
    }

    public Builder gsonModule(GsonModule gsonModule) {
      this.gsonModule = Preconditions.checkNotNull(gsonModule);
      return this;
    }

    public Builder visitorModule(VisitorModule visitorModule) {
      this.visitorModule = Preconditions.checkNotNull(visitorModule);
      return this;
    }

    public Builder connectManagerModule(ConnectManagerModule connectManagerModule) {
      this.connectManagerModule = Preconditions.checkNotNull(connectManagerModule);
      return this;
    }

    /**
     * Download, network and connect manager modules are required and throw IllegalStateException
     * if unset; Gson and visitor modules fall back to new default instances.
     */
    public DownloadComponent build() {
      Preconditions.checkBuilderRequirement(downloadModule, DownloadModule.class);
      Preconditions.checkBuilderRequirement(networkModule, NetworkModule.class);
      // Defaults are stored into the builder, so a second build() on the same builder reuses these
      // module objects. Each build still creates a new component with its own singletons.
      if (gsonModule == null) {
        this.gsonModule = new GsonModule();
      }
      if (visitorModule == null) {
        this.visitorModule = new VisitorModule();
      }
      Preconditions.checkBuilderRequirement(connectManagerModule, ConnectManagerModule.class);
      return new DaggerDownloadComponent(downloadModule, networkModule, gsonModule, visitorModule, connectManagerModule);
    }
  }
}
