/*
 * Assembles the mobile player's object graph. The Builder collects seven module instances and the
 * constructor passes them to initialize. initialize wraps every binding in a DoubleCheck provider,
 * so each object is built on its first get() and then reused for the life of this component. The
 * providers are chained: asking for one, such as the mobile component controller, pulls in the
 * event manager, exo player, statistic holder and everything beneath them. The inject methods then
 * hand these shared instances to the fragment, the PIP service and FlatterViewHolder through their
 * members injectors, so all three receive the same IPlayerController instance.
 */
package tech.galvatix.player.di;

import android.os.Handler;
import android.view.ViewGroup;

import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSource;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;
import com.google.gson.Gson;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import tech.galvatix.player.common.data.repository.ExoPlayerErrorCallback;
import tech.galvatix.player.common.data.repository.PlayerCallbackHandler;
import tech.galvatix.player.common.data.repository.UmaExoPlayer;
import tech.galvatix.player.common.data.repository.UmaExoPlayerListener;
import tech.galvatix.player.common.domain.PlayerPreferences;
import tech.galvatix.player.common.domain.UmaErrorHandlingPolicy;
import tech.galvatix.player.common.domain.content.ContentParams;
import tech.galvatix.player.common.domain.content.MediaSourceHelper;
import tech.galvatix.player.common.domain.content.TrackChangeListener;
import tech.galvatix.player.common.presentation.presenter.PlayerPresenterInput;
import tech.galvatix.player.common.presentation.presenter.PlayerStateDelegate;
import tech.galvatix.player.common.presentation.receiver.UmaFragmentLifecycleListener;
import tech.galvatix.player.common.presentation.service.PipPlaybackService;
import tech.galvatix.player.common.presentation.service.PipPlaybackService_MembersInjector;
import tech.galvatix.player.common.presentation.view.widget.UmaPlayerController;
import tech.galvatix.player.components.errorlogger.ErrorLoggerComponent;
import tech.galvatix.player.components.errorlogger.ErrorLoggerRepository;
import tech.galvatix.player.components.playbackparam.PlaybackParamsHolder;
import tech.galvatix.player.pub.FlatterViewHolder;
import tech.galvatix.player.pub.FlatterViewHolder_MembersInjector;
import tech.galvatix.player.pub.component.ComponentEventManager;
import tech.galvatix.player.pub.component.MobileComponentController;
import tech.galvatix.player.pub.component.PrimaryComponentController;
import tech.galvatix.player.pub.statistic.EventManager;
import tech.galvatix.player.pub.view.IPipController;
import tech.galvatix.player.pub.view.IPlayerController;
import tech.galvatix.player.pub.view.UmaPlayerFragment;
import tech.galvatix.player.pub.view.UmaPlayerFragment_MembersInjector;
import tech.galvatix.player.statistic.StatisticHolder;
import tech.galvatix.player.uma.UmaProvider;
import tech.galvatix.player.uma.data.repository.NetworkClient;
import tech.galvatix.player.uma.data.repository.RepositoryNetwork;
import tech.galvatix.player.uma.domain.interactor.UmaInteractorInput;
import tech.galvatix.player.uma.model.visitor.UmaPlayerProfileVisitor;
import tech.galvatix.player.uma.model.visitor.UmaPlayerVisitor;
import tech.galvatix.player.uma.model.visitor.UmaPlayerVisitorInput;
import tech.galvatix.player.uma.model.visitor.UmaPlayerVisitorOutput;

/**
 * Component для мобильного SDK.
 */
@SuppressWarnings("PMD")
public final class DaggerMobilePlayerComponent implements MobilePlayerComponent {
  /**
   * One cached instance is shared by the PIP controller, UmaProvider, the exo player listener, the
   * exo player, the presenter, the mobile component controller and the lifecycle listener. The
   * fragment also receives it directly, so events posted by any of them reach the same manager.
   */
  private Provider<ComponentEventManager> provideComponentEventManagerProvider;

  /**
   * Assigned late in initialize, after the bandwidth meter and default HTTP data source factory
   * providers it is built from. Content params takes both this factory and the plain HTTP one.
   */
  private Provider<DefaultDataSource.Factory> provideHttpDataSourceFactoryProvider;

  private Provider<PlayerPreferences> providePlayerPreferenceProvider;

  /**
   * Read only by the interactor input binding.
   */
  private Provider<String[]> getDrmTypesProvider;

  /**
   * Built from the profile visitor. The same client is reused by the network client, the statistic
   * holder and the error logger repository.
   */
  private Provider<OkHttpClient> provideHttpClientProvider;

  private Provider<NetworkClient> provideNetworkClientProvider;

  /**
   * Root visitor. The profile visitor, visitor input and visitor output bindings are all derived
   * from it, and the presenter receives it directly.
   */
  private Provider<UmaPlayerVisitor> provideVisitorProvider;

  private Provider<UmaPlayerProfileVisitor> provideProfileVisitorProvider;

  private Provider<RepositoryNetwork> provideRepositoryProvider;

  /**
   * A single Gson instance shared by the repository, the interactor input, UmaProvider and the
   * error logger repository.
   */
  private Provider<Gson> provideGsonProvider;

  private Provider<UmaInteractorInput> provideInteractorInputProvider;

  private Provider<UmaPlayerVisitorInput> provideVisitorInputProvider;

  /**
   * UmaProvider is consumed by the exo player error callback and by the presenter. This links the
   * network side to the playback side.
   */
  private Provider<UmaProvider> provideProvider;

  private Provider<EventManager> provideEventManagerProvider;

  private Provider<PlayerStateDelegate> providePlayerStateDelegateProvider;

  /**
   * Used only by the exo player listener binding.
   */
  private Provider<Handler> provideHandlerProvider;

  private Provider<PlayerCallbackHandler> providePlayerCallbackHandlerProvider;

  /**
   * One meter is shared by the exo player listener, the HTTP data source factory and the exo
   * player, so they all see the same bandwidth estimate.
   */
  private Provider<DefaultBandwidthMeter> getDefaultDefaultBandwidthMeterProvider;

  private Provider<ExoPlayerErrorCallback> provideExoPlayerErrorCallbackProvider;

  /**
   * The track change listener, the media source helper and the exo player are all built with this
   * same listener instance.
   */
  private Provider<UmaExoPlayerListener> provideUmaExoPlayerListenerProvider;

  private Provider<TrackChangeListener> provideTrackChangeListenerProvider;

  private Provider<DefaultHttpDataSource.Factory> provideDefaultHttpDataSourceFactoryProvider;

  private Provider<ContentParams> provideContentParamsProvider;

  private Provider<UmaErrorHandlingPolicy> provideUmaErrorHandlingPolicyProvider;

  private Provider<MediaSourceHelper> provideMediaSourceHelperProvider;

  /**
   * Consumed by the presenter and by the mobile component controller, so both act on one player
   * instance.
   */
  private Provider<UmaExoPlayer> provideExoPlayerProvider;

  private Provider<PlayerPresenterInput> providePlayerPresenterProvider;

  /**
   * Built from the presenter. The IPlayerController binding, the mobile component controller and
   * the lifecycle listener all take this same instance.
   */
  private Provider<UmaPlayerController> provideUmaPlayerProvider;

  /**
   * Built from the UmaPlayerController binding. It is injected into the fragment, the PIP service
   * and FlatterViewHolder.
   */
  private Provider<IPlayerController> provideIBaseUmaPlayerProvider;

  /**
   * Passed to the mobile component controller as its component container.
   */
  private Provider<ViewGroup> provideFragmentContainerProvider;

  /**
   * Comes from the mobile component module. It is shared by the statistic holder, the error logger
   * component and the mobile component controller.
   */
  private Provider<PlaybackParamsHolder> providePlaybackParamsHolderProvider;

  private Provider<UmaPlayerVisitorOutput> provideVisitorOutputProvider;

  private Provider<StatisticHolder> provideStatisticHolderProvider;

  private Provider<ErrorLoggerRepository> provideErrorLoggerRepositoryProvider;

  private Provider<ErrorLoggerComponent> provideErrorLoggerComponentProvider;

  private Provider<MobileComponentController> provideMobileComponentControllerProvider;

  /**
   * Injected only into the fragment.
   */
  private Provider<UmaFragmentLifecycleListener> provideUmaFragmentLifecycleListenerProvider;

  /**
   * Declared last but assigned second in initialize, right after the component event manager it is
   * built from.
   */
  private Provider<IPipController> providePipControllerProvider;

  /**
   * Private, so instances come only from Builder.build(), which ensures every module argument is
   * non-null.
   */
  private DaggerMobilePlayerComponent(
      MobileComponentModule mobileComponentModuleParam,
      StatisticModule statisticModuleParam,
      VisitorModule visitorModuleParam,
      NetworkModule networkModuleParam,
      PlayerModule playerModuleParam,
      GsonModule gsonModuleParam,
      PipModule pipModuleParam) {

    // Only wiring happens here. No bound object is created until a provider's get() is first
    // called.
    initialize(mobileComponentModuleParam, statisticModuleParam, visitorModuleParam, networkModuleParam, playerModuleParam, gsonModuleParam, pipModuleParam);

  }

  /**
   * Entry point for creating the component. Builder.build() lists which modules must be supplied.
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Order matters here. Each factory captures the provider fields as they are when create is
   * called, so every field a factory reads must be assigned on an earlier line. Moving a line
   * above its dependencies would hand that factory a null provider. For example, the exo player
   * factory needs the media source helper, bandwidth meter, listener, component event manager and
   * error callback, and all of them are assigned before it.
   */
  @SuppressWarnings("unchecked")
  private void initialize(final MobileComponentModule mobileComponentModuleParam, final StatisticModule statisticModuleParam, final VisitorModule visitorModuleParam, final NetworkModule networkModuleParam, final PlayerModule playerModuleParam, final GsonModule gsonModuleParam, final PipModule pipModuleParam) {
    this.provideComponentEventManagerProvider = DoubleCheck.provider(PlayerModule_ProvideComponentEventManagerFactory.create(playerModuleParam));
    this.providePipControllerProvider = DoubleCheck.provider(PipModule_ProvidePipControllerFactory.create(pipModuleParam, provideComponentEventManagerProvider));
    this.providePlayerPreferenceProvider = DoubleCheck.provider(PlayerModule_ProvidePlayerPreferenceFactory.create(playerModuleParam));
    this.getDrmTypesProvider = DoubleCheck.provider(NetworkModule_GetDrmTypesFactory.create(networkModuleParam));
    this.provideVisitorProvider = DoubleCheck.provider(VisitorModule_ProvideVisitorFactory.create(visitorModuleParam));
    this.provideProfileVisitorProvider = DoubleCheck.provider(VisitorModule_ProvideProfileVisitorFactory.create(visitorModuleParam, provideVisitorProvider));
    // The HTTP client depends on the profile visitor, so the visitor chain is set up before the
    // network client and repository.
    this.provideHttpClientProvider = DoubleCheck.provider(NetworkModule_ProvideHttpClientFactory.create(networkModuleParam, provideProfileVisitorProvider));
    this.provideNetworkClientProvider = DoubleCheck.provider(NetworkModule_ProvideNetworkClientFactory.create(networkModuleParam, provideHttpClientProvider));
    this.provideGsonProvider = DoubleCheck.provider(GsonModule_ProvideGsonFactory.create(gsonModuleParam));
    this.provideRepositoryProvider = DoubleCheck.provider(NetworkModule_ProvideRepositoryFactory.create(networkModuleParam, provideNetworkClientProvider, provideGsonProvider));
    this.provideInteractorInputProvider = DoubleCheck.provider(NetworkModule_ProvideInteractorInputFactory.create(networkModuleParam, provideGsonProvider, getDrmTypesProvider, provideRepositoryProvider));
    this.provideVisitorInputProvider = DoubleCheck.provider(VisitorModule_ProvideVisitorInputFactory.create(visitorModuleParam, provideVisitorProvider));
    // UmaProvider needs the interactor input and the visitor input, which is why both are assigned
    // just above it.
    this.provideProvider = DoubleCheck.provider(NetworkModule_ProvideProviderFactory.create(networkModuleParam, provideComponentEventManagerProvider, provideInteractorInputProvider, provideVisitorInputProvider, provideGsonProvider));
    this.provideEventManagerProvider = DoubleCheck.provider(PlayerModule_ProvideEventManagerFactory.create(playerModuleParam));
    this.providePlayerStateDelegateProvider = DoubleCheck.provider(PlayerModule_ProvidePlayerStateDelegateFactory.create(playerModuleParam));
    this.providePlayerCallbackHandlerProvider = DoubleCheck.provider(PlayerModule_ProvidePlayerCallbackHandlerFactory.create(playerModuleParam));
    this.provideHandlerProvider = DoubleCheck.provider(PlayerModule_ProvideHandlerFactory.create(playerModuleParam));
    this.getDefaultDefaultBandwidthMeterProvider = DoubleCheck.provider(PlayerModule_GetDefaultDefaultBandwidthMeterFactory.create(playerModuleParam));
    // The error callback needs UmaProvider, so the whole network chain must exist before the
    // player chain starts here.
    this.provideExoPlayerErrorCallbackProvider = DoubleCheck.provider(PlayerModule_ProvideExoPlayerErrorCallbackFactory.create(playerModuleParam, provideProvider));
    // Takes seven providers, including the error callback assigned on the previous line. It must
    // come before the track change listener, the media source helper and the exo player, which all
    // read it.
    this.provideUmaExoPlayerListenerProvider = DoubleCheck.provider(PlayerModule_ProvideUmaExoPlayerListenerFactory.create(playerModuleParam, provideHandlerProvider, providePlayerCallbackHandlerProvider, provideVisitorInputProvider, provideEventManagerProvider, getDefaultDefaultBandwidthMeterProvider, provideComponentEventManagerProvider, provideExoPlayerErrorCallbackProvider));
    this.provideTrackChangeListenerProvider = DoubleCheck.provider(PlayerModule_ProvideTrackChangeListenerFactory.create(playerModuleParam, provideUmaExoPlayerListenerProvider, provideVisitorInputProvider));
    this.provideDefaultHttpDataSourceFactoryProvider = DoubleCheck.provider(PlayerModule_ProvideDefaultHttpDataSourceFactoryFactory.create(playerModuleParam));
    this.provideHttpDataSourceFactoryProvider = DoubleCheck.provider(PlayerModule_ProvideHttpDataSourceFactoryFactory.create(playerModuleParam, getDefaultDefaultBandwidthMeterProvider, provideDefaultHttpDataSourceFactoryProvider));
    // Needs both HTTP data source factories, so the two lines above must stay before it.
    this.provideContentParamsProvider = DoubleCheck.provider(PlayerModule_ProvideContentParamsFactory.create(playerModuleParam, providePlayerCallbackHandlerProvider, provideTrackChangeListenerProvider, provideDefaultHttpDataSourceFactoryProvider, provideHttpDataSourceFactoryProvider));
    this.provideUmaErrorHandlingPolicyProvider = DoubleCheck.provider(PlayerModule_ProvideUmaErrorHandlingPolicyFactory.create(playerModuleParam));
    this.provideMediaSourceHelperProvider = DoubleCheck.provider(PlayerModule_ProvideMediaSourceHelperFactory.create(playerModuleParam, provideContentParamsProvider, provideUmaExoPlayerListenerProvider, provideUmaErrorHandlingPolicyProvider));
    this.provideExoPlayerProvider = DoubleCheck.provider(PlayerModule_ProvideExoPlayerFactory.create(playerModuleParam, provideMediaSourceHelperProvider, getDefaultDefaultBandwidthMeterProvider, provideUmaExoPlayerListenerProvider, provideComponentEventManagerProvider, provideExoPlayerErrorCallbackProvider));
    // The presenter joins UmaProvider, both event managers, the visitor, the state delegate and
    // the exo player. The UmaPlayerController and IPlayerController bindings below are built from
    // it.
    this.providePlayerPresenterProvider = DoubleCheck.provider(PlayerModule_ProvidePlayerPresenterFactory.create(playerModuleParam, provideProvider, provideEventManagerProvider, provideComponentEventManagerProvider, provideVisitorProvider, providePlayerStateDelegateProvider, provideExoPlayerProvider));
    this.provideUmaPlayerProvider = DoubleCheck.provider(PlayerModule_ProvideUmaPlayerFactory.create(playerModuleParam, providePlayerPresenterProvider));
    this.provideIBaseUmaPlayerProvider = DoubleCheck.provider(PlayerModule_ProvideIBaseUmaPlayerFactory.create(playerModuleParam, provideUmaPlayerProvider));
    this.provideFragmentContainerProvider = DoubleCheck.provider(PlayerModule_ProvideFragmentContainerFactory.create(playerModuleParam));
    this.providePlaybackParamsHolderProvider = DoubleCheck.provider(ComponentModule_ProvidePlaybackParamsHolderFactory.create(mobileComponentModuleParam));
    this.provideVisitorOutputProvider = DoubleCheck.provider(VisitorModule_ProvideVisitorOutputFactory.create(visitorModuleParam, provideVisitorProvider));
    // The statistic holder reuses the shared HTTP client and player preferences, plus the visitor
    // output and playback params holder assigned just above it.
    this.provideStatisticHolderProvider = DoubleCheck.provider(StatisticModule_ProvideStatisticHolderFactory.create(statisticModuleParam, provideHttpClientProvider, provideVisitorOutputProvider, providePlayerPreferenceProvider, providePlaybackParamsHolderProvider));
    this.provideErrorLoggerRepositoryProvider = DoubleCheck.provider(ComponentModule_ProvideErrorLoggerRepositoryFactory.create(mobileComponentModuleParam, provideGsonProvider, provideHttpClientProvider));
    this.provideErrorLoggerComponentProvider = DoubleCheck.provider(ComponentModule_ProvideErrorLoggerComponentFactory.create(mobileComponentModuleParam, providePlaybackParamsHolderProvider, provideErrorLoggerRepositoryProvider));
    // Takes nine dependencies besides the module. Because each is DoubleCheck-wrapped, the exo
    // player, player controller and event managers it receives are the same instances handed to
    // the other bindings.
    this.provideMobileComponentControllerProvider = DoubleCheck.provider(MobileComponentModule_ProvideMobileComponentControllerFactory.create(mobileComponentModuleParam, provideEventManagerProvider, provideExoPlayerProvider, provideFragmentContainerProvider, provideStatisticHolderProvider, providePlayerPreferenceProvider, provideUmaPlayerProvider, providePlaybackParamsHolderProvider, provideErrorLoggerComponentProvider, provideComponentEventManagerProvider));
    this.provideUmaFragmentLifecycleListenerProvider = DoubleCheck.provider(PlayerModule_ProvideUmaFragmentLifecycleListenerFactory.create(playerModuleParam, provideComponentEventManagerProvider, provideUmaPlayerProvider));
  }

  @Override
  public void inject(PrimaryComponentController target) {

  }

  @Override
  public void inject(UmaPlayerFragment target) {
    injectUmaPlayerFragment(target);
  }

  @Override
  public void inject(PipPlaybackService target) {
    injectPipPlaybackService(target);
  }

  @Override
  public void inject(FlatterViewHolder target) {
    injectFlatterViewHolder(target);
  }

  /**
   * Sets five members on the fragment. The first get() on any of these providers may construct
   * that object and its whole dependency chain. Later injections receive the cached objects.
   */
  private UmaPlayerFragment injectUmaPlayerFragment(UmaPlayerFragment instance) {
    UmaPlayerFragment_MembersInjector.injectSetPipController(instance, providePipControllerProvider.get());
    UmaPlayerFragment_MembersInjector.injectSetPlayerController(instance, provideIBaseUmaPlayerProvider.get());
    UmaPlayerFragment_MembersInjector.injectSetComponentController$player_mobileRelease(instance, provideMobileComponentControllerProvider.get());
    UmaPlayerFragment_MembersInjector.injectSetLifecycleListener$player_mobileRelease(instance, provideUmaFragmentLifecycleListenerProvider.get());
    UmaPlayerFragment_MembersInjector.injectSetComponentEventManager$player_mobileRelease(instance, provideComponentEventManagerProvider.get());
    return instance;
  }

  /**
   * The service receives only the player controller. It is the same IPlayerController instance the
   * fragment gets, so both drive one player.
   */
  private PipPlaybackService injectPipPlaybackService(PipPlaybackService instance) {
    PipPlaybackService_MembersInjector.injectSetPlayerController(instance, provideIBaseUmaPlayerProvider.get());
    return instance;
  }

  /**
   * Sets the same PIP controller, player controller and component controller as the fragment, but
   * not the lifecycle listener or the component event manager.
   */
  private FlatterViewHolder injectFlatterViewHolder(FlatterViewHolder instance) {
    FlatterViewHolder_MembersInjector.injectSetPipController(instance, providePipControllerProvider.get());
    FlatterViewHolder_MembersInjector.injectSetPlayerController(instance, provideIBaseUmaPlayerProvider.get());
    FlatterViewHolder_MembersInjector.injectSetComponentController$player_mobileRelease(instance, provideMobileComponentControllerProvider.get());
    return instance;
  }

  /**
   * Collects module instances. Each setter rejects null with a NullPointerException, and a setter
   * may be called again to replace a module before build().
   */
  public static final class Builder {
    private MobileComponentModule mobileComponentModule;

    private StatisticModule statisticModule;

    private VisitorModule visitorModule;

    private NetworkModule networkModule;

    private PlayerModule playerModule;

    private GsonModule gsonModule;

    private PipModule pipModule;

    private Builder() {
    }

    public Builder mobileComponentModule(MobileComponentModule mobileComponentModule) {
      this.mobileComponentModule = Preconditions.checkNotNull(mobileComponentModule);
      return this;
    }

    public Builder statisticModule(StatisticModule statisticModule) {
      this.statisticModule = Preconditions.checkNotNull(statisticModule);
      return this;
    }

    public Builder visitorModule(VisitorModule visitorModule) {
      this.visitorModule = Preconditions.checkNotNull(visitorModule);
      return this;
    }

    public Builder networkModule(NetworkModule networkModule) {
      this.networkModule = Preconditions.checkNotNull(networkModule);
      return this;
    }

    public Builder playerModule(PlayerModule playerModule) {
      this.playerModule = Preconditions.checkNotNull(playerModule);
      return this;
    }

    public Builder gsonModule(GsonModule gsonModule) {
      this.gsonModule = Preconditions.checkNotNull(gsonModule);
      return this;
    }

    public Builder pipModule(PipModule pipModule) {
      this.pipModule = Preconditions.checkNotNull(pipModule);
      return this;
    }

    /**
     * mobileComponentModule, statisticModule, networkModule and playerModule must be set, or
     * checkBuilderRequirement throws. The defaults are stored in the builder's fields, so a second
     * build() call reuses those module objects while creating a separate component with its own
     * cached instances.
     */
    public MobilePlayerComponent build() {
      Preconditions.checkBuilderRequirement(mobileComponentModule, MobileComponentModule.class);
      Preconditions.checkBuilderRequirement(statisticModule, StatisticModule.class);
      // visitorModule, gsonModule and pipModule fall back to new no-argument instances when left
      // unset.
      if (visitorModule == null) {
        this.visitorModule = new VisitorModule();
      }
      Preconditions.checkBuilderRequirement(networkModule, NetworkModule.class);
      Preconditions.checkBuilderRequirement(playerModule, PlayerModule.class);
      if (gsonModule == null) {
        this.gsonModule = new GsonModule();
      }
      if (pipModule == null) {
        this.pipModule = new PipModule();
      }
      return new DaggerMobilePlayerComponent(mobileComponentModule, statisticModule, visitorModule, networkModule, playerModule, gsonModule, pipModule);
    }
  }
}
