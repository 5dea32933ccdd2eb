package app.banners

import app.notify.Resource

/**
 * The banner of the publications hub that reopens the onboarding: whether it is to be shown
 * (value, once loaded), and a callback for when that becomes known.
 */
interface OpenOnboardingBannerPresenter : BannerPresenterInterface {
    val value: Resource<out TrialFlag>?

    fun observeValue(onChanged: () -> Unit)
}
