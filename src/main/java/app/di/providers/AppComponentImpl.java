/*
 * Wires the application's object graph by hand with Dagger's DoubleCheck. There is one Provider
 * field per binding, and most are wrapped in DoubleCheck.provider, so the first get builds the
 * object and every later get returns that same instance. The constructor creates each provider
 * from its factory and passes in the providers of that binding's dependencies. AppServices then
 * reads these fields: it calls get on those it wants built at once and wraps the rest in Lazy.
 */
package app.di.providers;

import android.content.Context;

import app.analytics.tracking.AnalyticsTrackerProvider;
import app.analytics.tracking.CompositeTracker;
import app.analytics.tracking.CompositeTrackerFactory;
import app.analytics.tracking.Tracker;
import alsano.AlsaNoService;
import alsano.AlsaNoServiceFactory;
import analytics.AnalyticsSender;
import analytics.AnalyticsSenderFactory;
import app.article.util.AccountState;
import app.article.util.DeviceIdentity;
import app.article.util.DeviceIdentityFactory;
import app.article.util.DeviceManagerFactory;
import app.article.util.UserPreferences;
import app.article.util.UserPreferencesFactory;
import app.authorization.ui.ServiceRegistrar;
import app.authorization.ui.ServiceRegistrarFactory;
import app.base.shared.core.notify.authorization.registration.RegistrationState;
import app.crash.CrashLogger;
import app.crash.CrashlyticsLogger;
import app.crash.CrashLoggerFactory;
import app.data.newspaper.DaoProviderFactory;
import app.data.newspaper.NewspaperCategoryDao;
import app.data.newspaper.NewspaperCategoryDaoFactory;
import app.data.newspaper.NewspaperCountryDao;
import app.data.newspaper.NewspaperCountryDaoFactory;
import app.data.newspaper.NewspaperDao;
import app.data.newspaper.NewspaperGroupDao;
import app.data.newspaper.NewspaperGroupDaoFactory;
import app.externalauth.ExternalSystemsManager;
import app.externalauth.ExternalSystemsProvider;
import app.feed.net.ConnectionChecker;
import app.feed.net.ConnectionCheckerProvider;
import app.feed.net.ModelProvider;
import app.feed.net.ReadArticlesApi;
import app.feed.net.module.SourceModule;
import app.hotspot.HotspotManager;
import app.hotspot.HotspotManagerFactory;
import app.library.item.ItemFactory;
import app.library.item.MyLibraryCatalog;
import app.notify.ConnectionManager;
import app.notify.ConnectionManagerFactory;
import app.notify.DialogHelper;
import app.notify.DialogHelperProvider;
import app.notify.HotzoneController;
import app.notify.HotzoneControllerFactory;
import app.notify.ServiceReachability;
import app.notify.ServiceReachabilityFactory;
import app.notify.ServiceRegistry;
import app.notify.ServiceRegistryFactory;
import app.offline.sync.OfflineActionSync;
import app.offline.sync.OfflineActionSyncFactory;
import i.a.a.a.d.a.collectionsave.CollectionsRepository;
import i.a.a.a.d.a.collectionsave.CollectionsRepositoryProvider;
import i.a.a.a.d.a.collectionsave.CommentsRepository;
import i.a.a.a.d.a.collectionsave.CommentsRepositoryProvider;
import i.a.a.a.d.a.collectionsave.DraftRepository;
import i.a.a.a.d.a.collectionsave.DraftRepositoryProvider;
import i.a.a.a.d.a.collectionsave.PostVoteUpdater;
import i.a.a.a.d.a.collectionsave.ProfileHeaderCache;
import i.a.a.a.d.a.collectionsave.ProfileHeaderCacheProvider;
import i.a.a.a.d.a.collectionsave.VoteUpdaterProvider;
import app.reading.view.PageSizeCalculator;
import app.resource.download.ResourceUrlDownloader;
import app.resource.download.ResourceUrlDownloaderFactory;
import app.helper.ContextHelper;
import app.search.data.FullTextSearchDatabase;
import dagger.internal.DoubleCheck;
import app.provider.SetFactory;
import javax.inject.Provider;

import java.util.Set;

/**
 * Providers are public fields so AppServices can read them directly. Each field is captured by
 * value when a later factory is constructed, so replacing a field after construction does not
 * change what already-built factories use.
 */
public final class AppComponentImpl implements AppComponent {
  /**
   * Holds the application context; AppServices reads contextHolder.context from here to set its
   * appContext.
   */
  public final ContextHolder contextHolder;

  public final SourceModule sourceModule;

  /**
   * Not cached, since ContextFactory only reads the final field of the holder on each get and so
   * always hands out the same context object.
   */
  public Provider<Context> contextInProvider;

  /**
   * Backs AppServices.pageSizeCalculator. This field and windowInProvider2 are separate cached
   * providers over identical factories, so each holds its own PageSizeCalculator.
   */
  public Provider<PageSizeCalculator> windowInProvider;

  public Provider<CollectionsRepository> fetchProvider;

  public Provider<ProfileHeaderCache> settingsInProvider;

  public Provider<PageSizeCalculator> windowInProvider2;

  public Provider<AccountState> deviceManagerProvider;

  public Provider<CommentsRepository> fetchProvider2;

  public Provider<PostVoteUpdater> settingsInProvider2;

  public Provider<DraftRepository> fetchProvider3;

  public Provider<UserPreferences> userPreferencesProvider;

  public Provider<DeviceIdentity> deviceIdentityProvider;

  public Provider<ConnectionManager> connectionManagerProvider;

  public Provider<ServiceRegistry> serviceRegistryProvider;

  public Provider<MyLibraryCatalog> libraryInProvider;

  public Provider<ResourceUrlDownloader> resourceUrlDownloaderProvider;

  public Provider<DialogHelper> dialogHelperProvider;

  public Provider<NewspaperCountryDao> newspaperCountryDaoProvider;

  public Provider<NewspaperCategoryDao> newspaperCategoryDaoProvider;

  public Provider<NewspaperDao> getDbDaoProvider;

  public Provider<NewspaperGroupDao> newspaperGroupDaoProvider;

  public Provider<FullTextSearchDatabase> searchDatabaseProvider;

  /**
   * Not cached; setOfTrackerProvider draws its single collection contribution from this provider.
   */
  public Provider<Set<Tracker>> getSetProvider;

  public Provider<Set<Tracker>> setOfTrackerProvider;

  public Provider<CompositeTracker> compositeTrackerProvider;

  public Provider<CrashlyticsLogger> crashlyticsLoggerProvider;

  public Provider<CrashLogger> provideCrashLoggerProvider;

  public Provider<AnalyticsSender> provideAnalyticsTrackerProvider;

  public Provider<ConnectionChecker> connectionCheckerProvider;

  public Provider<ServiceReachability> serviceReachabilityProvider;

  public Provider<ReadArticlesApi> taskExecutorProvider;

  public Provider<AlsaNoService> alsaNoServiceProvider;

  public Provider<HotspotManager> hotspotManagerProvider;

  public Provider<HotzoneController> hotzoneControllerProvider;

  public Provider<ExternalSystemsManager> externalSystemsManagerProvider;

  public Provider<OfflineActionSync> offlineActionSyncProvider;

  /**
   * Not cached: ConfigFactory returns a new RegistrationState on every get.
   */
  public Provider<RegistrationState> confProvider;

  public Provider<ServiceRegistrar> serviceRegistrarProvider;

  public Provider<ContextHelper> providesHelperProvider;

  /** The providers above under the names the article and comment views use. */
  public Provider<CollectionsRepository> collectionsRepositoryProvider;

  public Provider<CommentsRepository> commentsRepositoryProvider;

  public Provider<AccountState> accountStateProvider;

  public Provider<DraftRepository> draftRepositoryProvider;

  public Provider<PostVoteUpdater> voteStoreProvider;

  /**
   * Each assignment must come after the assignments of the providers it passes on, because a
   * factory receives a field's value at the moment it is constructed. Moving a line above its
   * dependencies would hand that factory null. For example, deviceManagerProvider is set before
   * UserPreferencesFactory takes it, and userPreferencesProvider is set before
   * DeviceIdentityFactory takes it.
   */
  public AppComponentImpl(ContextHolder contextHolder, SourceModule sourceModule, WindowModule windowModule,
      AppComponentMarker marker) {
    this.contextHolder = contextHolder;
    this.sourceModule = sourceModule;
    this.contextInProvider = new ContextFactory(contextHolder);
    this.windowInProvider = DoubleCheck.provider(new WindowFactory(windowModule, contextInProvider));
    // The Holder instances are shared static factories. Wrapping one in DoubleCheck gives this
    // component its own cached object, so two components would not share one.
    this.fetchProvider = DoubleCheck.provider(CollectionsRepositoryProvider.Holder.instance);
    this.settingsInProvider = DoubleCheck.provider(ProfileHeaderCacheProvider.Holder.instance);
    this.windowInProvider2 = DoubleCheck.provider(new WindowFactoryCopy(windowModule, contextInProvider));
    this.deviceManagerProvider = DoubleCheck.provider(new DeviceManagerFactory(contextInProvider));
    this.fetchProvider2 = DoubleCheck.provider(CommentsRepositoryProvider.Holder.instance);
    this.settingsInProvider2 = DoubleCheck.provider(VoteUpdaterProvider.Holder.instance);
    this.fetchProvider3 = DoubleCheck.provider(DraftRepositoryProvider.Holder.instance);
    this.userPreferencesProvider = DoubleCheck.provider(new UserPreferencesFactory(contextInProvider, deviceManagerProvider));
    this.deviceIdentityProvider = DoubleCheck.provider(new DeviceIdentityFactory(contextInProvider, userPreferencesProvider, deviceManagerProvider));
    this.connectionManagerProvider = DoubleCheck.provider(new ConnectionManagerFactory(contextInProvider, userPreferencesProvider, deviceIdentityProvider));
    // The service registry sits at the end of a chain. It is wired from the connection manager and
    // device identity, which are wired from preferences, and preferences from the account-state
    // provider. ItemFactory, DaoProviderFactory, ServiceReachabilityFactory and
    // ServiceRegistrarFactory all take this registry provider.
    this.serviceRegistryProvider = DoubleCheck.provider(new ServiceRegistryFactory(contextInProvider, connectionManagerProvider, deviceIdentityProvider));
    this.libraryInProvider = DoubleCheck.provider(new ItemFactory(serviceRegistryProvider));
    this.resourceUrlDownloaderProvider = DoubleCheck.provider(new ResourceUrlDownloaderFactory(contextInProvider, deviceIdentityProvider));
    this.dialogHelperProvider = DoubleCheck.provider(DialogHelperProvider.SingletonHolder.INSTANCE);
    this.newspaperCountryDaoProvider = DoubleCheck.provider(NewspaperCountryDaoFactory.Holder.INSTANCE);
    this.newspaperCategoryDaoProvider = DoubleCheck.provider(NewspaperCategoryDaoFactory.Holder.INSTANCE);
    this.getDbDaoProvider = DoubleCheck.provider(new DaoProviderFactory(serviceRegistryProvider));
    this.newspaperGroupDaoProvider = DoubleCheck.provider(NewspaperGroupDaoFactory.Holder.INSTANCE);
    this.searchDatabaseProvider = DoubleCheck.provider(new ProvidesAdapterFactory(contextHolder, connectionManagerProvider));
    this.getSetProvider = new ProvidesSetFactory(contextHolder, AnalyticsTrackerProvider.InstanceHolder.INSTANCE);
    // the tracker set is built from one collection contribution
    this.setOfTrackerProvider = SetFactory.<Tracker>builder(0, 1).addCollectionProvider(getSetProvider).build();
    this.compositeTrackerProvider = DoubleCheck.provider(new CompositeTrackerFactory(setOfTrackerProvider));
    this.crashlyticsLoggerProvider = DoubleCheck.provider(CrashLoggerFactory.Holder.INSTANCE);
    // The crash logger comes from ProvidesValueFactory over the cached Crashlytics logger
    // provider, and both providers are cached, so each object is made once per component.
    this.provideCrashLoggerProvider = DoubleCheck.provider(new ProvidesValueFactory(contextHolder, crashlyticsLoggerProvider));
    this.provideAnalyticsTrackerProvider = DoubleCheck.provider(new AnalyticsSenderFactory(contextInProvider));
    this.connectionCheckerProvider = DoubleCheck.provider(new ConnectionCheckerProvider(deviceManagerProvider));
    this.serviceReachabilityProvider = DoubleCheck.provider(new ServiceReachabilityFactory(connectionCheckerProvider, serviceRegistryProvider));
    // Not cached. alsaNoService is cached, so it is created once with whatever this factory
    // supplies at that time.
    this.taskExecutorProvider = new ModelProvider(serviceReachabilityProvider);
    this.alsaNoServiceProvider = DoubleCheck.provider(new AlsaNoServiceFactory(taskExecutorProvider));
    this.hotspotManagerProvider = DoubleCheck.provider(new HotspotManagerFactory(contextInProvider, serviceReachabilityProvider, deviceManagerProvider, userPreferencesProvider, dialogHelperProvider));
    this.hotzoneControllerProvider = DoubleCheck.provider(new HotzoneControllerFactory(serviceReachabilityProvider, hotspotManagerProvider, deviceManagerProvider));
    this.externalSystemsManagerProvider = DoubleCheck.provider(ExternalSystemsProvider.ExternalSystemsHolder.INSTANCE);
    // Offline sync is wired from fetchProvider3, the same cached DraftRepository provider later
    // exposed as draftRepositoryProvider, so both reach one repository instance.
    this.offlineActionSyncProvider = DoubleCheck.provider(new OfflineActionSyncFactory(fetchProvider3));
    this.confProvider = new ConfigFactory(contextHolder);
    this.serviceRegistrarProvider = DoubleCheck.provider(new ServiceRegistrarFactory(userPreferencesProvider, deviceIdentityProvider, serviceRegistryProvider, confProvider));
    this.providesHelperProvider = DoubleCheck.provider(new ProvidesHelperFactory(contextHolder, contextInProvider));
    // The aliases are the same provider objects, not copies, so they yield the same cached
    // instances as the originals. They must be assigned after the originals, otherwise null would
    // be copied.
    this.collectionsRepositoryProvider = fetchProvider;
    this.commentsRepositoryProvider = fetchProvider2;
    this.accountStateProvider = deviceManagerProvider;
    this.draftRepositoryProvider = fetchProvider3;
    this.voteStoreProvider = settingsInProvider2;
  }
}
