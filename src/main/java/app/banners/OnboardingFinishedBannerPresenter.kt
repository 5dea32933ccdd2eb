/*
 * Records that the onboarding-finished banner has been shown for a screen and opens its dialog.
 * The per-screen preference key is the fixed prefix plus screenName, so each screen is tracked on
 * its own. Calling showBanner writes false under that key, so shouldShowBanner returns false for
 * that screen from then on.
 */
package app.banners

import android.content.Context
import app.banners.onboarding.OnBoardingFinishedDialog
import app.di.providers.PressApp as ServiceLocator
import app.viewcontroller.ControllerHolder
import com.bluelinelabs.conductor.Router
import com.bluelinelabs.conductor.RouterTransaction

class OnboardingFinishedBannerPresenter(context: Context) {

    fun showBanner(router: Router?,
                   screenName: String) {
        ServiceLocator.getInstance().userSettings.statePrefs
            .edit()
            .putBoolean("need_show_onboarding_finished_banner$screenName", false)
            .apply()

        // The same transaction is passed in both transaction slots of applyNavigation.
        val transaction = RouterTransaction.with(ControllerHolder(OnBoardingFinishedDialog(screenName)))
        ServiceLocator.getInstance().appSettings
            .applyNavigation(true,
                transaction,
                router, transaction)
    }


    companion object {

        /**
         * Returns false when the key was never written, so true appears only if other code stored
         * it.
         */
        fun shouldShowBanner(screenName: String): Boolean {
            return ServiceLocator.getInstance().userSettings.statePrefs
                .getBoolean("need_show_onboarding_finished_banner$screenName", false)
        }
    }
}
