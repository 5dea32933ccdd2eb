package app.di.providers;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import analytics.AnalyticsSender;
import alsano.AlsaNoService;
import app.analytics.tracking.CompositeTracker;
import app.article.util.AccountState;
import app.article.util.DeviceIdentity;
import app.article.util.UserPreferences;
import app.core.ScreenNavigator;
import app.core.SessionTracker;
import app.core.SleepTimerActivity;
import app.crash.CrashLogger;
import app.data.newspaper.NewspaperCategoryDao;
import app.data.newspaper.NewspaperDao;
import app.data.newspaper.NewspaperGroupDao;
import i.a.a.a.d.a.collectionsave.CollectionsRepository;
import app.di.AppInitializer;
import app.di.DependencyLocator;
import app.flow.holders.CommentRenderer;
import app.notify.SubscriptionStatusLoader;
import app.library.item.ReadingHistory;
import app.pdf.PdfSettings;
import app.notify.sync.FeedSource;
import app.externalauth.ExternalSystemsManager;
import app.hotspot.HotspotManager;
import app.library.item.MyLibraryCatalog;
import app.mylibrary.IssueOpener;
import app.notify.ConnectionManager;
import app.notify.DialogHelper;
import app.notify.HotzoneController;
import app.notify.OrderHelper;
import app.notify.ServiceReachability;
import app.notify.ServiceRegistry;
import app.reading.view.PageSizeCalculator;
import app.resource.download.ResourceUrlDownloader;
import app.search.data.FullTextSearchDatabase;
import dagger.Lazy;

/**
 * The application singleton: one instance per process, holding the application context and the
 * shared services. It is created once by getInstance(Context), which the Application calls at
 * process start and which runs the start-up chain: AppServices builds the services,
 * AppUtils.onApplicationStart starts them, DependencyLocator adds sign-in providers and sync.
 * Everything else reads PressApp.instance. The members below are the services of AppServices
 * under the names their callers use.
 */
public class PressApp extends AppServices {

	/**
	 * Assigned when the singleton is built, before AppUtils.onApplicationStart runs.
	 */
	@SuppressLint("StaticFieldLeak")
	public static PressApp instance;

	/**
	 * The application context; context is the same object.
	 */
	public final Context context;

	public final AccountState appConfig;
	public final UserPreferences userSettings;

	public final ConnectionManager databaseHelper;
	public final ConnectionManager dbHelper;
	public final ConnectionManager databaseManager;
	public final ConnectionManager database;

	public final DeviceIdentity generalInfo;
	public final DeviceIdentity deviceInfo;
	public final DeviceIdentity deviceId;
	/** The onboarding status sync's name for the device identity (it keeps the onboarding flags). */
	public final DeviceIdentity onboardingSettings;

	public final CompositeTracker analyticsTracker;
	public final CompositeTracker tracker;
	public final CompositeTracker analytics;
	public final CompositeTracker cSource;
	public final CompositeTracker revenueTracker;
	/** The web article views' name for the tracker (comment input shown). */
	public final CompositeTracker commentTracker;
	public final CompositeTracker eventTracker;
	public final CrashLogger errorReporter;
	public final CollectionsRepository collectionsService;
	public final AppComponent appComponent;
	public final Lazy<PageSizeCalculator> pageSizeCalculatorProvider;
	/** The language picker's store for the chosen translation language. */
	public final app.ui.dialogs.TranslationService translationService;
	/** Whether article translation is on (the article menus and the text view follow it). */
	public final app.core.TranslationSettings translationSettings;

	/** Start-up pieces that DependencyLocator sets or runs. */
	public final AppInitializer appInitializer;
	public final SubscriptionStatusLoader subscriptionStatusLoader;
	public FeedSource feedSource;
	public CommentRenderer commentRenderer;
	public final SessionTracker sessionTracker = new SessionTracker();
	public final app.offline.sync.OfflineActionTracker actionTracker = new app.offline.sync.OfflineActionTracker();
	/** Whether the listening (radio) service has an article in hand; RadioService keeps it current. */
	public final app.speech.ListeningState listeningState = new app.speech.ListeningState();
	/** The PDF renderer's settings (PdfDocumentController). */
	public final PdfSettings settings;

	public PressApp(Context c) {
		super(c);
		context = appContext;
		appConfig = getAccountState();
		userSettings = getUserPreferences();
		databaseHelper = nodeSource;
		dbHelper = nodeSource;
		databaseManager = nodeSource;
		database = nodeSource;
		generalInfo = deviceIdentity;
		deviceInfo = deviceIdentity;
		deviceId = deviceIdentity;
		onboardingSettings = deviceIdentity;
		analyticsTracker = compositeTracker;
		tracker = compositeTracker;
		analytics = compositeTracker;
		cSource = compositeTracker;
		revenueTracker = compositeTracker;
		commentTracker = compositeTracker;
		eventTracker = compositeTracker;
		errorReporter = crashLogger;
		collectionsService = collectionsRepository;
		appComponent = component;
		pageSizeCalculatorProvider = pageSizeCalculator;
		translationService = new app.ui.dialogs.TranslationService(appContext);
		translationSettings = new app.core.TranslationSettings(appContext);
		appInitializer = new AppInitializer(pendingTasks);
		subscriptionStatusLoader = new SubscriptionStatusLoader();
		settings = new PdfSettings(appContext);
		instance = this;
	}

	/**
	 * Builds the singleton on the first call and runs its start-up chain; later calls return it
	 * and ignore the context.
	 */
	public static synchronized PressApp getInstance(Context context) {
		if (instance == null) {
			AppServices.getInstance(context);
			DependencyLocator.Companion.getInstance(context);
		}
		return instance;
	}

	public static PressApp getInstance() {
		return instance;
	}

	public static PressApp get() {
		return instance;
	}

	public final Context getAppContext() {
		return appContext;
	}

	/** The name Kotlin callers use for getAppContext (instance.context). */
	public final Context getContext() {
		return appContext;
	}

	public final AccountState getAppConfiguration() {
		return getAccountState();
	}

	public final AccountState getConfiguration() {
		return getAccountState();
	}

	public final AccountState.Toggle getAnalyticsConfig() {
		return getAccountState().analyticProfiles;
	}

	public final AccountState getConfig() {
		return getAccountState();
	}

	public final AccountState getAppConfig() {
		return getAccountState();
	}

	public final AccountState.ReadingSettings getReadingSettings() {
		return getAccountState().readingSettings;
	}

	public final UserPreferences getUserSettings() {
		return getUserPreferences();
	}

	public final UserPreferences getSettings() {
		return getUserPreferences();
	}

	public final UserPreferences getPreferences() {
		return getUserPreferences();
	}

	public final ReadingHistory readingHistory = new ReadingHistory();

	public final ReadingHistory getReadingHistory() {
		return readingHistory;
	}

	public final SubscriptionStatusLoader getSubscriptionManager() {
		return subscriptionStatusLoader;
	}

	public final UserPreferences getReaderSettings() {
		return getUserPreferences();
	}

	public final UserPreferences getSettingsStore() {
		return getUserPreferences();
	}

	public final UserPreferences getTipsSettings() {
		return getUserPreferences();
	}

	public final UserPreferences getDisplaySettings() {
		return getUserPreferences();
	}

	public final ServiceRegistry getServiceManager() {
		return getServiceRegistry();
	}

	public final ServiceRegistry getServiceStore() {
		return getServiceRegistry();
	}

	public final ServiceReachability getReachability() {
		return getServiceReachability();
	}

	/** The image server config's name for the reachability monitor (reload on refresh). */
	public final ServiceReachability getRefreshEvents() {
		return getServiceReachability();
	}

	/** The request client's name for the reachability monitor (refresh after a service comes back). */
	public final ServiceReachability getServiceMonitor() {
		return getServiceReachability();
	}

	/** The account screen's name for the reachability monitor (offline services: reachable, re-check). */
	/** The web article's name for the text (smart flow) view toggle. */
	public final AccountState.Toggle getPelriDor() {
		return getAppConfig().articleView;
	}

	/** The article menu's name for the listening state. */
	public final app.speech.ListeningState audioPlayer() {
		return listeningState;
	}

	public final ServiceReachability getOfflineManager() {
		return getServiceReachability();
	}

	/** The request client's names for the account registry (switch by host, the current one). */
	public final ServiceRegistry getAccountStore() {
		return getServiceRegistry();
	}

	public final ServiceRegistry getServiceProvider() {
		return getServiceRegistry();
	}

	/** The comments thread's name: builds the service registry (if not yet) before the default service is read. */
	public final ServiceRegistry prepareServices() {
		return getServiceRegistry();
	}

	/** The local full-text store the request client wipes with the database on a new device id. */
	public final FullTextSearchDatabase getLocalStore() {
		return getSearchDatabase();
	}

	public final NewspaperDao getNewspaperProvider() {
		return getNewspaperDao();
	}

	public final NewspaperDao getPublicationDao() {
		return getNewspaperDao();
	}

	public final NewspaperGroupDao getGroupDao() {
		return getNewspaperGroupDao();
	}

	public final NewspaperCategoryDao getCategoryDao() {
		return getNewspaperCategoryDao();
	}

	public final FullTextSearchDatabase getFullTextSearchDatabase() {
		return getSearchDatabase();
	}

	/** The local suggestion source: search history and titles from the full-text index. */
	public final FullTextSearchDatabase getPSource() {
		return getSearchDatabase();
	}

	/** Online search (publications, remote history, recommendations) for the suggestions. */
	public final AccountState.Toggle getN1Source() {
		return getAppConfig().onlineSearch;
	}

	/** The search history kept in the full-text search database. */
	public final app.search.data.SearchHistoryStore getSearchHistory() {
		return new app.search.data.SearchHistoryStore();
	}

	/** The sign-in providers' and banners' name for the subscription flow. */
	public final app.subscription.flow.SubscriptionFlow getUserService() {
		return pageCache;
	}

	/** The deep links' name for the subscription flow (refreshed after a token sign-in). */
	public final app.subscription.flow.SubscriptionFlow getAccountService() {
		return pageCache;
	}

	public final MyLibraryCatalog getLibrary() {
		return getLibraryCatalog();
	}

	public final MyLibraryCatalog getMyLibrary() {
		return getLibraryCatalog();
	}

	public final MyLibraryCatalog getLocalIssues() {
		return getLibraryCatalog();
	}

	/** My Library's controller's name for the catalog (look-up by title and date). */
	public final MyLibraryCatalog getSSource() {
		return getLibraryCatalog();
	}

	public final MyLibraryCatalog getMyLibraryCatalog() {
		return getLibraryCatalog();
	}

	/** The filter menus' and issue fetcher's name for the catalog DAO. */
	public final NewspaperDao getHSource() {
		return getNewspaperDao();
	}

	public final NewspaperDao getCatalog() {
		return getNewspaperDao();
	}

	public final NewspaperDao catalog() {
		return getNewspaperDao();
	}

	public final NewspaperDao getPublicationCatalog() {
		return getNewspaperDao();
	}

	public final NewspaperDao getPublicationsCatalog() {
		return getNewspaperDao();
	}

	public final HotspotManager getSubscriptionSettings() {
		return getHotspotManager();
	}

	public final HotzoneController getHotzones() {
		return hotzoneController;
	}

	public final HotzoneController getHotzoneController() {
		return hotzoneController;
	}

	/**
	 * The publications hub's banner presenters (action, trial, open-onboarding). The trial state
	 * provider is the trial banner's presenter and switches the hub's banner row on; the open-onboarding
	 * state provider is the reopen-onboarding banner's presenter.
	 */
	public app.banners.TrialBannerPresenterInterface trialBannerPresenter = new app.banners.TrialStateProvider();
	public app.banners.BannerPresenterInterface actionBannerPresenter = trialBannerPresenter;
	public app.banners.OpenOnboardingBannerPresenter openOnboardingBannerPresenter = new app.banners.OpenOnboardingStateProvider();

	public final app.banners.BannerPresenterInterface getActionBannerPresenter() {
		return actionBannerPresenter;
	}

	public final app.banners.TrialBannerPresenterInterface getTrialBannerPresenter() {
		return trialBannerPresenter;
	}

	public final app.banners.OpenOnboardingBannerPresenter getOpenOnboardingBannerPresenter() {
		return openOnboardingBannerPresenter;
	}

	public final ExternalSystemsManager getExternalSystems() {
		return getExternalSystemsManager();
	}

	public final ExternalSystemsManager getExternalSystemManager() {
		return getExternalSystemsManager();
	}

	public final ExternalSystemsManager getExternalSystemsRepository() {
		return getExternalSystemsManager();
	}

	public final DialogHelper getDialogFactory() {
		return getDialogHelper();
	}

	public final DialogHelper getDialogs() {
		return getDialogHelper();
	}

	public final DialogHelper dialogs() {
		return getDialogHelper();
	}

	/** The download service's name for the notification builder. */
	public final DialogHelper getNotificationHelper() {
		return getUserNotification();
	}

	public final DialogHelper getUserNotification() {
		return getDialogHelper();
	}

	public final AnalyticsSender getAnalyticsService() {
		return getAnalyticsSender();
	}

	public final AlsaNoService getAlsaNoRepository() {
		return getAlsaNoService();
	}

	public final AlsaNoService getReadingStats() {
		return getAlsaNoService();
	}

	public final AlsaNoService getReportingService() {
		return getAlsaNoService();
	}

	public final AlsaNoService getReadingReporter() {
		return getAlsaNoService();
	}

	/** The launcher's name for the web resource bundle loader, checked and started at launch. */
	public final ResourceUrlDownloader getConnectionMonitor() {
		return getResourceUrlDownloader();
	}

	/** The issue model's name for the library catalog (its downloaded documents). */
	public final MyLibraryCatalog getDocumentStore() {
		return getLibraryCatalog();
	}

	/** Who is signed in: the account registry. */
	public final ServiceRegistry getUserManager() {
		return getServiceRegistry();
	}

	public final SessionTracker getSessionTracker() {
		return sessionTracker;
	}

	public final ScreenNavigator getNavigationController() {
		return appSettings;
	}

	public final ScreenNavigator getPageController() {
		return appSettings;
	}

	/** The article view's social profile and bundle stores, made with the singleton. */
	public final com.app.reader.core.data.users.UserRepository userRepository = new com.app.reader.core.data.users.UserRepository();
	public final com.app.reader.core.data.catalog.bundles.BundleRepository bundleRepository = new com.app.reader.core.data.catalog.bundles.BundleRepository();

	public final com.app.reader.core.data.users.UserRepository getUserRepository() {
		return userRepository;
	}

	public final com.app.reader.core.data.catalog.bundles.BundleRepository getBundleRepository() {
		return bundleRepository;
	}

	public final OrderHelper createOrderHelper(Activity activity) {
		return createActivityComponent(activity);
	}

	public final OrderHelper createOrderFlow(Activity activity) {
		return createActivityComponent(activity);
	}

	public final IssueOpener createIssueOpener(SleepTimerActivity activity) {
		return createWindowComponent(activity);
	}

	/**
	 * Whatever hands out the application database.
	 */
	public interface NodeDataSource {
		SQLiteDatabase getDatabase();
	}
}
