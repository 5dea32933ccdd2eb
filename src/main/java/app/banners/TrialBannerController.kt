package app.banners

import io.reactivex.disposables.CompositeDisposable

/** The trial banner shown over a screen, and the work it runs while shown. */
class TrialBannerController {
    val disposables = CompositeDisposable()
}
