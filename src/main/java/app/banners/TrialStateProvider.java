package app.banners;

import app.notify.Resource;

public final class TrialStateProvider implements SettingsCallbacks {

    @Override
    public Resource<? extends TrialFlag> getTrialFlag() {

        throw null;
    }

    @Override

    public boolean canShowBanner() {

        throw null;
    }

}
