package app.banners

/** A banner of the publications hub that the configuration may switch on. */
interface BannerPresenterInterface {
    val isEnabled: Boolean
}
