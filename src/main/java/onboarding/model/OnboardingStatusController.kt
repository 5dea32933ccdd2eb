/*
 * Keeps onboarding status in step between the server and local settings. load fetches the status
 * and reports it on the main thread, and applyStatus writes a status into local settings.
 * sendStatus puts the local outcome back to the server. onSkippedHandler is called from both
 * applyStatus and sendStatus. A single shared instance is reached through instance, and a
 * ResetRequest on the event bus replaces it with a fresh one.
 */
package onboarding.model

import app.events.EventBus
import app.di.providers.PressApp as ServiceLocator
import app.feed.net.RestRequest
import app.notify.ServiceRegistry
import app.notify.events.ResetRequest
import com.google.gson.JsonObject
import com.evsanor.pressreader.android.core.Service
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

class OnboardingStatusController {
    private val subscriptions = CompositeDisposable()
    /** The start-up view model's name for the requests this controller keeps. */
    @JvmField val disposables = subscriptions
    /**
     * A replacement instance created on reset starts again with this no-op handler.
     */
    var onSkippedHandler: (isSkipped: Boolean) -> Unit = IgnoreSkippedHandler

    /**
     * Every instance subscribes when created, and onReset disposes only its own subscription, so
     * each instance replaces the shared one at most once.
     */
    private val resetSubscription = EventBus.instance.observe(ResetRequest::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { onReset() }

    init {
        subscriptions.add(resetSubscription)
    }

    fun loadOnboardingStatus(service: Service?,
                             disposable: CompositeDisposable,
                             completion: (status: OnboardingStatus) -> Unit
    ) {

        if (service != null) {
            // The request always goes to the default service; the argument only decides whether to ask at all
            val request = RestRequest(ServiceRegistry.getDefaultService(), "onboarding")
            request.accessToken = null
            // Three retries allow up to four attempts before any error becomes UNKNOWN, so
            // completion receives a status and never an error.
            disposable.add(request.get()
                    .map(OnboardingStatusParser)
                    .retry(3)
                    .onErrorReturnItem(OnboardingStatus.UNKNOWN)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe { status: OnboardingStatus ->
                        completion(status)
                    })
        } else {
            completion(OnboardingStatus.UNKNOWN)
        }
    }

    fun updateLocal(status: OnboardingStatus) {
        val app = ServiceLocator.getInstance()

        // Any other status, UNKNOWN included, clears the local onboarding flags, so a failed load
        // counts as not completed.
        if (status == OnboardingStatus.COMPLETED) {
            app.onboardingSettings.completeOnboarding()
        } else {
            app.onboardingSettings.resetOnboardingFlag()
            app.onboardingSettings.prefs.statePrefs.edit()
                .putBoolean("is_onboarding_passed", false)
                .apply()
            app.onboardingSettings.updateBannerRotation()
        }

        onSkippedHandler(status == OnboardingStatus.CANCELLED_OR_ABORTED)
    }

    fun send(isSkipped: Boolean) {
        val userSettings = ServiceLocator.getInstance().userSettings
        val status = when {
            // Passed wins over skipped: a user who finished is sent COMPLETED even when isSkipped
            // is true.
            userSettings.isOnboardingPassed -> OnboardingStatus.COMPLETED
            isSkipped -> OnboardingStatus.CANCELLED_OR_ABORTED
            else -> OnboardingStatus.UNKNOWN
        }

        // UNKNOWN, meaning neither passed nor skipped, is not sent at all.
        if (status != OnboardingStatus.UNKNOWN) {
            val service = ServiceRegistry.getDefaultService()
            val body = JsonObject().apply { addProperty("status", status.value) }
            subscriptions.add(RestRequest(service, "onboarding")
                    .setBody(body)
                    .put()
                    .retry(3)
                    .subscribe())
        }

        if (isSkipped) {
            onSkippedHandler(isSkipped)
        }
    }

    /** The start-up view model's names for send, updateLocal and loadOnboardingStatus. */
    fun sendStatus(isSkipped: Boolean) = send(isSkipped)

    fun applyStatus(status: OnboardingStatus) = updateLocal(status)

    fun load(service: Service?, disposable: CompositeDisposable, completion: (status: OnboardingStatus) -> Unit) =
            loadOnboardingStatus(service, disposable, completion)

    private fun onReset() {
        resetSubscription.dispose()
        shared = OnboardingStatusController()
    }

    companion object {
        /**
         * Created when the companion is initialised, so instance is non-null from first use;
         * onReset is the only place that replaces it.
         */
        private var shared: OnboardingStatusController? = OnboardingStatusController()

        /** The start-up view model reaches instance through this. */
        @JvmField val companion = this

        val instance: OnboardingStatusController
            get() = shared!!
    }
}
