package app.banners;

import android.view.View;
import android.view.ViewGroup;

import app.notify.Resource;

/**
 * What a screen asks of the trial banner: whether it may be shown and the current trial flag.
 */
public interface SettingsCallbacks {

    Resource<? extends TrialFlag> getTrialFlag();

    boolean canShowBanner();

    /** The accounts list's name for canShowBanner. */
    default boolean isBannerEnabled() {
        return canShowBanner();
    }

    /**
     * The banner row for a list inside parent; bannerContext names the screen it is shown on.
     */
    View createBanner(ViewGroup parent, Callback callback, Enum<?> bannerContext);

    /**
     * The host of a banner.
     */
    interface Callback {
    }
}
