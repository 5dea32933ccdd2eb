package app.banners;

import app.notify.Resource;

/**
 * What a screen asks of the trial banner: whether it may be shown and the current trial flag.
 */
public interface SettingsCallbacks {

    Resource<? extends TrialFlag> getTrialFlag();

    boolean canShowBanner();

    /**
     * The host of a banner.
     */
    interface Callback {
    }
}
