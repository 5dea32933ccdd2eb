package app.banners;

import android.view.View;
import android.view.ViewGroup;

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

    @Override
    public View createBanner(ViewGroup parent, Callback callback, Enum<?> bannerContext) {

        throw null;
    }

}
