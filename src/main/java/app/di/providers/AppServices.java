/*
 * Builds and holds the application's services. The constructor first sets up process-wide static
 * state: logging and the RxJava error handler, time zone data, the app name, the main-thread
 * handler, the storage and connectivity receivers, the HTTP helper and the catalog's event
 * subscriptions. It then creates an AppComponentImpl and takes services from its providers, a few
 * with get right away and the rest wrapped in DoubleCheck.lazy so they are built on first use.
 * getInstance creates the single PressApp instance and runs AppUtils.onApplicationStart. The
 * getters and the two create methods hand the services on to callers.
 */
package app.di.providers;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;

import app.analytics.tracking.CompositeTracker;
import alsano.AlsaNoService;
import analytics.AnalyticsSender;
import app.article.util.AccountState;
import app.article.util.ArticleUtils;
import app.article.util.DeviceIdentity;
import app.article.util.UserPreferences;
import app.authorization.ui.ServiceRegistrar;
import app.authorization.ui.init.InitMode;
import app.authorization.ui.init.InitTask;
import app.authorization.ui.init.MergeInitTask;
import app.campaign.ui.CardHolderFactory;
import app.cleaner.FileCleanerConstants;
import app.core.R;
import app.core.ScreenNavigator;
import app.core.SleepTimerActivity;
import app.crash.CrashLogger;
import app.catalog.CatalogRegistry;
import app.subscription.flow.SubscriptionFlow;
import app.data.newspaper.NewspaperCategoryDao;
import app.data.newspaper.NewspaperCountryDao;
import app.data.newspaper.NewspaperDao;
import app.data.newspaper.NewspaperGroupDao;
import app.download.DownloadControl;
import app.events.EventBus;
import app.externalauth.ExternalSystemsManager;
import app.feed.net.HttpRequestHelper;
import app.feed.net.module.SourceModule;
import app.hotspot.HotspotManager;
import app.issue.page.PageProvider;
import app.library.item.MyLibraryCatalog;
import app.notify.log.Logger;
import app.mylibrary.IssueOpener;
import app.notify.ConnectionManager;
import app.notify.DialogHelper;
import app.notify.HotzoneController;
import app.notify.NetworkChangeReceiver;
import app.notify.OrderHelper;
import app.notify.ServiceReachability;
import app.notify.ServiceRegistry;
import app.notify.StorageHelper;
import app.notify.StartupReceiver;
import app.notify.events.RefreshRequest;
import app.notify.events.ResetRequest;
import app.offline.sync.OfflineActionSync;
import i.a.a.a.d.a.collectionsave.CollectionsRepository;
import app.reading.view.PageSizeCalculator;
import app.resource.download.ResourceUrlDownloader;
import app.helper.ContextHelper;
import app.sdk.SdkSession;
import app.search.data.FullTextSearchDatabase;
import app.util2.AppUtils;
import dagger.Lazy;
import dagger.internal.DoubleCheck;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Singleton class for accessing application components
 */
public class AppServices {

	/**
	 * Assigned by getInstance to a PressApp; WindowModule reads appContext through it.
	 */
	@SuppressLint("StaticFieldLeak")
    public static AppServices instance;

    public SubscriptionFlow pageCache;
    public SdkSession sdkSession;
    public CardHolderFactory cardHolderFactory;
    public ScreenNavigator appSettings;
    public PageProvider mediaStore;
    public DownloadControl dataStore;

	public List<InitTask> pendingTasks = new ArrayList<>();

	public AppComponent component;
	public Context appContext;

	public ConnectionManager nodeSource;
    /**
     * Lazy fields share the component's cached providers. A value reached through a Lazy and one
     * built as a dependency of an eager service are therefore the same object.
     */
    public Lazy<MyLibraryCatalog> libraryCatalog;
    public Lazy<ResourceUrlDownloader> eventSource;
    public Lazy<DialogHelper> windowSource;

    public Lazy<AccountState> accountState;
    public Lazy<UserPreferences> userPreferences;

    public Lazy<NewspaperCountryDao> countryDao;
    public Lazy<NewspaperCategoryDao> categoryDao;
    public Lazy<NewspaperDao> newspaperDao;
    public Lazy<NewspaperGroupDao> groupDao;
    public Lazy<FullTextSearchDatabase> searchDatabase;

    public CompositeTracker compositeTracker;
    public CrashLogger crashLogger;
    public Lazy<AnalyticsSender> analyticsSender;
    public Lazy<AlsaNoService> alsaNoService;
    public Lazy<HotspotManager> hotspotManager;
    public HotzoneController hotzoneController;
    public Lazy<ExternalSystemsManager> externalSystemsManager;

    public DeviceIdentity deviceIdentity;
    public Lazy<ServiceRegistry> serviceRegistry;

    public Lazy<ServiceReachability> serviceReachability;
    public Lazy<ServiceRegistrar> serviceRegistrar;

    public CollectionsRepository collectionsRepository;
    public Lazy<PageSizeCalculator> pageSizeCalculator;
    public ContextHelper sdkManager;
    public FileCleanerConstants fileCleaner;

	/**
	 * Creates the application services
	 * @param c context
	 */
	public AppServices(Context c) {

		// Logger is initialised first because the Rx error handler and the storage-receiver catch
		// below both write to Logger.instance.
		Logger.init(c);
		// Errors RxJava cannot deliver to a subscriber are logged here instead of reaching the
		// thread's uncaught-exception handler.
		io.reactivex.plugins.RxJavaPlugins.setErrorHandler(e -> Logger.instance.error("RX Exception", e));

		// init time zone data provider: the library's own initialisation, done once per process and
		// registered on the application context for time zone changes. A read failure of the zone
		// data aborts the whole construction of AppServices.
		net.danlew.android.joda.JodaTimeAndroid.init(c);

		// app name: package segment for smart editions, default name otherwise
		String packageName = c.getPackageName();
		// Splits the package name on dots. With smart_edition on, the third segment becomes the
		// app name when there are at least three segments, for example a.b.c.d gives c. Otherwise
		// the last segment is used, for example a.b gives b.
		List list = kotlin.text.StringsKt.split(packageName, new String[]{"."}, false, 0);
		boolean smartEdition = c.getResources().getBoolean(R.bool.smart_edition);
		String appName;
		if (smartEdition && list.size() > 2) {
			appName = (String) list.get(2);
		} else if (smartEdition) {
			appName = (String) kotlin.collections.CollectionsKt.last(list);
		} else {
			appName = "Gazette";
		}
		// Must be set before StorageHelper.storageDirName copies it below.
		AccountState.appName = appName;

		// Keeps an existing handler if one was already set, so constructing again does not replace
		// it.
		if (AppUtils.mainHandler == null) {
			AppUtils.mainHandler = new Handler(Looper.getMainLooper());
		}

		StorageHelper.appContext = c;
		// The receiver is stored in StorageHelper before registration, so the stored object is the
		// one that gets registered.
		StorageHelper.storageReceiver = new StartupReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("android.intent.action.MEDIA_MOUNTED");
		filter.addAction("android.intent.action.MEDIA_UNMOUNTED");
		filter.addDataScheme("file");
		try {
			// A registration failure is only logged, and StorageHelper.updateExternalStorageState still runs.
			c.registerReceiver(StorageHelper.storageReceiver, filter);
		} catch (Exception e1) {
			Logger.instance.error("DataStorage", e1);
		}
		StorageHelper.updateExternalStorageState();
		StorageHelper.storageDirName = AccountState.appName;
		ArticleUtils.updateScreenMetrics(c);

		AppUtils.connectionSubject = io.reactivex.subjects.PublishSubject.create();
		// Boolean.parseBoolean yields true only for the text true in any letter case; any other
		// resource value leaves forced offline mode off.
		AppUtils.forceOffline = Boolean.parseBoolean(c.getString(R.string.offline_mode));
		AppUtils.appContext = c;
		IntentFilter connectivityFilter = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");
		// Unlike the storage receiver, this registration is not wrapped in a try, so a failure
		// here ends the constructor with an exception.
		c.registerReceiver(new NetworkChangeReceiver(), connectivityFilter);
		HttpRequestHelper.init(c);
		// Each subscription is added to CatalogRegistry.disposables. RefreshRequest and
		// ResetRequest events are then handled on RxJava's computation scheduler rather than the
		// thread that posted them.
		CatalogRegistry.disposables.add(EventBus.instance.listen(RefreshRequest.class).observeOn(io.reactivex.schedulers.Schedulers.computation()).subscribe((io.reactivex.functions.Consumer<RefreshRequest>) CatalogRegistry::onRefreshRequest));
		CatalogRegistry.disposables.add(EventBus.instance.listen(ResetRequest.class).observeOn(io.reactivex.schedulers.Schedulers.computation()).subscribe((io.reactivex.functions.Consumer<ResetRequest>) CatalogRegistry::onResetRequest));

		// init components
		ContextHolder contextHolder = new ContextHolder(c);
		ArticleUtils.checkNotNull(contextHolder, ContextHolder.class);
		SourceModule sourceModule = new SourceModule();
		WindowModule windowModule = new WindowModule();
		AppComponentImpl componentImpl = new AppComponentImpl(contextHolder, sourceModule, windowModule, null);
		component = componentImpl;

		// init fields
		Context context = componentImpl.contextHolder.context;
		ArticleUtils.checkNotNull(context, "Cannot return null from a non-@Nullable @Provides method");
		appContext = context;
		// Eager: get builds the connection manager now, through the factory wired from preferences
		// and device identity. Every field below filled with get likewise exists once the
		// constructor returns.
		nodeSource = componentImpl.connectionManagerProvider.get();

		libraryCatalog = DoubleCheck.lazy(componentImpl.libraryInProvider);
		eventSource = DoubleCheck.lazy(componentImpl.resourceUrlDownloaderProvider);
		windowSource = DoubleCheck.lazy(componentImpl.dialogHelperProvider);

		accountState = DoubleCheck.lazy(componentImpl.deviceManagerProvider);
		userPreferences = DoubleCheck.lazy(componentImpl.userPreferencesProvider);

		countryDao = DoubleCheck.lazy(componentImpl.newspaperCountryDaoProvider);
		categoryDao = DoubleCheck.lazy(componentImpl.newspaperCategoryDaoProvider);
		newspaperDao = DoubleCheck.lazy(componentImpl.getDbDaoProvider);
		groupDao = DoubleCheck.lazy(componentImpl.newspaperGroupDaoProvider);
		searchDatabase = DoubleCheck.lazy(componentImpl.searchDatabaseProvider);

		compositeTracker = componentImpl.compositeTrackerProvider.get();
		crashLogger = componentImpl.provideCrashLoggerProvider.get();
		analyticsSender = DoubleCheck.lazy(componentImpl.provideAnalyticsTrackerProvider);
		alsaNoService = DoubleCheck.lazy(componentImpl.alsaNoServiceProvider);
		hotspotManager = DoubleCheck.lazy(componentImpl.hotspotManagerProvider);
		// The hotzone controller is built now while hotspotManager stays Lazy. Both come from the
		// same cached provider, so if creating the controller builds a hotspot manager,
		// getHotspotManager later returns that one.
		hotzoneController = componentImpl.hotzoneControllerProvider.get();
		externalSystemsManager = DoubleCheck.lazy(componentImpl.externalSystemsManagerProvider);

		deviceIdentity = componentImpl.deviceIdentityProvider.get();
		serviceRegistry = DoubleCheck.lazy(componentImpl.serviceRegistryProvider);

		// Built now only for its creation. The object stays cached in the component's provider and
		// is not kept in a field here.
		OfflineActionSync offlineActionSync = componentImpl.offlineActionSyncProvider.get();

		serviceReachability = DoubleCheck.lazy(componentImpl.serviceReachabilityProvider);
		serviceRegistrar = DoubleCheck.lazy(componentImpl.serviceRegistrarProvider);

		collectionsRepository = componentImpl.fetchProvider.get();
		// Must stay lazy. WindowModule.provideWindow reads AppServices.instance.appContext, and
		// getInstance stores instance only after this constructor returns, so calling get here
		// would read the static before getInstance has stored it.
		pageSizeCalculator = DoubleCheck.lazy(componentImpl.windowInProvider);

		sdkManager = componentImpl.providesHelperProvider.get();

		fileCleaner = new FileCleanerConstants();

		// add main init task
		pendingTasks.add(new MergeInitTask(InitMode.Merge));
	}

	/**
	 * @return analytics sender
	 */
	public final AnalyticsSender getAnalyticsSender() {
		// Like the other getters, this one resolves its Lazy on the first call and returns that
		// same cached instance afterwards.
		return analyticsSender.get();
	}

	/**
	 * @return service registrar
	 */
	public final ServiceRegistrar getServiceRegistrar() {
		return serviceRegistrar.get();
	}

	/**
	 * @return hotspot manager
	 */
	public final HotspotManager getHotspotManager() {
		return hotspotManager.get();
	}

	/**
	 * @return library catalog
	 */
	public final MyLibraryCatalog getLibraryCatalog() {
		return libraryCatalog.get();
	}

	/**
	 * @return newspaper group dao
	 */
	public final NewspaperGroupDao getNewspaperGroupDao() {
		return groupDao.get();
	}

	/**
	 * @return newspaper dao
	 */
	public final NewspaperDao getNewspaperDao() {
		return newspaperDao.get();
	}

	/**
	 * @return newspaper category dao
	 */
	public final NewspaperCategoryDao getNewspaperCategoryDao() {
		return categoryDao.get();
	}

	/**
	 * @return newspaper country dao
	 */
	public final NewspaperCountryDao getNewspaperCountryDao() {
		return countryDao.get();
	}

	/**
	 * @return reading map service
	 */
	public final AlsaNoService getAlsaNoService() {
		return alsaNoService.get();
	}

	/**
	 * @return resource url downloader
	 */
	public final ResourceUrlDownloader getResourceUrlDownloader() {
		return eventSource.get();
	}

	/**
	 * @return search database
	 */
	public final FullTextSearchDatabase getSearchDatabase() {
		return searchDatabase.get();
	}

	/**
	 * @return service registry
	 */
	public final ServiceRegistry getServiceRegistry() {
		return serviceRegistry.get();
	}

	/**
	 * @return service reachability checker
	 */
	public final ServiceReachability getServiceReachability() {
		return serviceReachability.get();
	}

	/**
	 * @return external systems manager
	 */
	public final ExternalSystemsManager getExternalSystemsManager() {
		return externalSystemsManager.get();
	}

	/**
	 * @return dialog helper
	 */
	public final DialogHelper getDialogHelper() {
		return windowSource.get();
	}

	/**
	 * @return user preferences
	 */
	public final UserPreferences getUserPreferences() {
		return userPreferences.get();
	}

	/**
	 * get application instance
	 * @param context context
	 * @return application singleton instance
	 */
	public synchronized static AppServices getInstance(Context context) {
		// Synchronized, so only one instance is built. The instance is stored before onApplicationStart
		// runs, so code there that reads AppServices.instance finds it.
		if (null == instance) {
			instance = new PressApp(context);
			AppUtils.onApplicationStart((PressApp) instance);
		}
		// After the first call the context argument is ignored and the stored instance is
		// returned.
		return instance;
	}

	/**
	 * @return account state
	 */
	public final AccountState getAccountState() {
		return accountState.get();
	}

	/**
	 * Create Activity-bound component
	 * @param activity activity with state
	 * @return activity-bound component
	 */
	public final OrderHelper createActivityComponent(Activity activity) {
    	// Each call builds a new OrderHelper. Most services are resolved here, so a lazy one such
    	// as the hotspot manager is created on the first call if it does not exist yet. The
    	// analytics sender and external systems manager are passed as Lazy, so this call does not
    	// build them.
    	return new OrderHelper(activity
		    , getNewspaperDao()
		    , hotspotManager.get()
		    , accountState.get()
		    , libraryCatalog.get()
		    , appSettings
		    , windowSource.get()
		    , compositeTracker
		    , analyticsSender
		    , externalSystemsManager
		);
	}

	/**
	 * Create Window-bound component
	 * @param activity screen with window
	 * @return window-bound component
	 */
	public final IssueOpener createWindowComponent(SleepTimerActivity activity) {
		// Builds its own OrderHelper through createActivityComponent, so the result never shares
		// one with other components. windowSource and libraryCatalog are passed as Lazy, although
		// createActivityComponent has already resolved both.
		return new IssueOpener(activity
			, createActivityComponent((Activity) activity)
			, appSettings
			, windowSource
			, libraryCatalog
		);
	}
}
