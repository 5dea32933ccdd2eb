/*
 * Runs the one-time startup wiring for the shared ServiceLocator. getInstance constructs the
 * singleton on first use. The constructor assigns navigation, media and download services, then
 * registers auth providers, queues pending tasks, sets up subscriptions, pushes sync state and
 * stores the onboarding flag. appInitializer.initialize runs last, after those fields and tasks
 * are in place.
 */
package app.di

import android.content.Context
import android.text.TextUtils
import app.article.util.AccountState as AppConfiguration
import app.article.util.ArticleUtils
import app.article.util.ConfigConsumer
import app.authorization.ui.init.InitMode as MergeStrategy
import app.di.providers.PressApp as ServiceLocator
import app.download.DownloadServiceClient
import app.events.EventBus
import app.externalauth.ExternalSystem
import app.externalauth.ExternalSystemsManager as ExternalSystemManager
import app.issue.page.MediaPageFactory
import app.login.providers.AccountAuthProvider
import app.login.providers.BellAuthProvider
import app.login.providers.ContextAuthProvider
import app.login.providers.FacebookAuthProvider
import app.login.providers.GoogleAuthProvider
import app.notify.Resource
import app.notify.ServiceRegistry
import app.event.IxnoTorChanged
import app.notify.sync.FeedSource
import app.subscription.flow.SubscriptionFlow
import app.ui.router.PublicationsRouter
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.gms.common.GoogleApiAvailabilityLight
import app.util2.scheduleSync
import onboarding.model.OnboardingMergeTask

class DependencyLocator {

    /**
     * Every init step reads fields from the ServiceLocator, so the three assignments above them
     * come first.
     */
    private constructor(context: Context) {
        val serviceLocator = ServiceLocator.getInstance(context)

        serviceLocator.appSettings = PublicationsRouter(context)
        serviceLocator.mediaStore = MediaPageFactory()
        serviceLocator.dataStore = DownloadServiceClient(context)

        val externalSystemManager = serviceLocator.externalSystemManager
        val appConfiguration = serviceLocator.appConfiguration
        // Sets the default notification channel id through the Google Play services API.
        GoogleApiAvailability.getInstance().setDefaultNotificationChannelId(context, "com.example.app.channel")
        initAuthProviders(context, externalSystemManager, appConfiguration)
        initPendingTasks(serviceLocator)
        initSubscriptions(context, serviceLocator)
        initSync(serviceLocator)
        initAnnouncements(context, serviceLocator)
        serviceLocator.appInitializer.initialize()
    }

    /**
     * Google is added only when the availability check returns 0, the success code. Facebook is
     * gated on bellToken, Account on socialToken; empty or null tokens skip them. Context and Bell
     * are always added.
     */
    private fun initAuthProviders(context: Context, externalSystemManager: ExternalSystemManager, appConfiguration: AppConfiguration) {
        if (GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context, GoogleApiAvailabilityLight.GOOGLE_PLAY_SERVICES_VERSION_CODE) == 0) {
            addProvider(externalSystemManager, GoogleAuthProvider())
        }

        if (!TextUtils.isEmpty(appConfiguration.authProviders.bellToken)) {
            addProvider(externalSystemManager, FacebookAuthProvider())
        }

        if (!TextUtils.isEmpty(appConfiguration.authProviders.socialToken)) {
            addProvider(externalSystemManager, AccountAuthProvider(context, appConfiguration))
        }

        addProvider(externalSystemManager, ContextAuthProvider(context))
        addProvider(externalSystemManager, BellAuthProvider(context))
    }

    /**
     * Providers are keyed by their name, so a later provider with the same name replaces an
     * earlier one.
     */
    private fun addProvider(externalSystemManager: ExternalSystemManager, provider: ExternalSystem) {
        externalSystemManager.systems[provider.name] = provider
    }

    /**
     * Overwrites the stored onboarding-experiment flag with the current configuration value on
     * each construction.
     */
    private fun initAnnouncements(context: Context, serviceLocator: ServiceLocator) {
        val userSettings = serviceLocator.userSettings
        val newState = serviceLocator.appConfiguration.onboarding.showOnboardingExperiment
        userSettings.statePrefs.edit().putBoolean("show_onboarding_experiment_state", newState).apply()
    }

    private fun initSync(serviceLocator: ServiceLocator) {
        val subscriptionStatusLoader = serviceLocator.subscriptionStatusLoader
        val defaultService = ServiceRegistry.getDefaultService()

        // Without a default service nothing is loaded. A status already held is published as
        // Loaded, and load runs only when it is null.
        if (defaultService != null) {
            if (defaultService.syncState != null) {
                subscriptionStatusLoader.statusSubject(defaultService)
                        .onNext(Resource.Loaded(defaultService.syncState))
            } else {
                subscriptionStatusLoader.load(defaultService)
            }
        }
    }

    /**
     * pageCache and feedSource are set only when settings are enabled; otherwise they keep
     * whatever values they already had. The comment renderer is chosen by screen size. The
     * ConfigConsumer subscription to IxnoTorChanged events is made once per construction.
     */
    private fun initSubscriptions(context: Context, serviceLocator: ServiceLocator) {
        if (serviceLocator.appConfiguration.settings.enabled) {
            serviceLocator.pageCache = SubscriptionFlow(context)
            serviceLocator.feedSource = FeedSource(context)
        }

        serviceLocator.commentRenderer = ArticleUtils.createCommentRenderer(ArticleUtils.isNormalOrLarger())
        scheduleSync(serviceLocator.appContext)
        EventBus.instance
                .listen(IxnoTorChanged::class.java)
                .subscribe(ConfigConsumer(serviceLocator))
    }

    /**
     * Queues an onboarding merge task using the Merge strategy for later execution.
     */
    private fun initPendingTasks(serviceLocator: ServiceLocator) {
        serviceLocator.pendingTasks
                .add(OnboardingMergeTask(MergeStrategy.Merge))
    }

    companion object {
        private lateinit var instance: DependencyLocator
        /**
         * The context is used only on the first call; later calls return the existing instance and
         * ignore the argument.
         */
        fun getInstance(context: Context): DependencyLocator {
            if (!::instance.isInitialized) {
                instance = DependencyLocator(context)
            }

            return instance
        }
    }
}
