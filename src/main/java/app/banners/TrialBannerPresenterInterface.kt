package app.banners

import app.notify.Resource

/**
 * The trial banner of the publications hub: whether the user may be offered the trial (value,
 * once loaded), and a callback for when that becomes known.
 */
interface TrialBannerPresenterInterface : BannerPresenterInterface {
    val value: Resource<out TrialFlag>?

    fun observe(onChanged: () -> Unit)
}
