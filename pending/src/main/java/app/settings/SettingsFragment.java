package app.settings;

import android.content.Context;
import android.os.Bundle;

import androidx.preference.PreferenceCategory;
import androidx.preference.PreferenceScreen;

import app.article.util.AccountState;
import app.core.StringResourceIds;
import app.di.providers.PressApp;

/**
 * Puts every settings section on one screen, in this order: General, Reading, Hotspots,
 * Information, Publishers, Debug.
 */
public class SettingsFragment extends androidx.preference.PreferenceFragmentCompat {
    @Override
    public void onCreatePreferences(Bundle bundle, String str) {
        PreferenceScreen screen = this.g_3.a(getActivity());
        PreferenceCategory preferenceCategory = new PreferenceCategory(getActivity(), null);
        preferenceCategory.f(StringResourceIds.general);
        preferenceCategory.d(false);
        // Each category is attached to the screen before its helper fills it; keep that order for
        // every section.
        screen.a(preferenceCategory);
        GeneralSettingsFragment.addPreferences(getActivity(), preferenceCategory);

        PreferenceCategory preferenceCategory2 = new PreferenceCategory(getActivity(), null);
        preferenceCategory2.f(StringResourceIds.reading);
        preferenceCategory2.d(false);
        screen.a(preferenceCategory2);
        ReadingSettingsFragment.addReadingPreferences(getActivity(), preferenceCategory2);

        AccountState accountState = PressApp.instance.getAccountState();
        AccountState.Restrictions restrictions = accountState.restrictions;
        // The account being either restricted or limited is enough to hide Hotspots; Publishers
        // checks the same two flags below.
        if (!restrictions.restricted && !restrictions.limited) {
            PreferenceCategory preferenceCategory4 = new PreferenceCategory(getActivity(), null);
            preferenceCategory4.f(StringResourceIds.hotspots);
            preferenceCategory4.d(false);
            screen.a(preferenceCategory4);
            HotspotSettingsFragment.addHotspotPreferences(getActivity(), preferenceCategory4);
        }

        // Information appears only when the account's support section is visible.
        if (accountState.support.visible) {
            PreferenceCategory preferenceCategory5 = new PreferenceCategory(getActivity(), null);
            preferenceCategory5.f(StringResourceIds.information);
            preferenceCategory5.d(false);
            screen.a(preferenceCategory5);
            InfoFragment.addPreferences(getActivity(), preferenceCategory5);
        }

        AccountState.Restrictions restrictions2 = accountState.restrictions;
        if (!restrictions2.restricted && !restrictions2.limited) {
            PreferenceCategory preferenceCategory6 = new PreferenceCategory(getActivity(), null);
            preferenceCategory6.f(StringResourceIds.for_publishers);
            preferenceCategory6.d(false);
            screen.a(preferenceCategory6);
            PublishersSettingsFragment.addPublishersPreferences(getActivity(), preferenceCategory6);
        }

        // Debug appears if the in-memory InfoFragment.debugMode is set or the stored debug flag is
        // on. Its title is a literal, not a string resource.
        if (InfoFragment.debugMode || PressApp.instance.getUserSettings().isDebugMode()) {
            PreferenceCategory preferenceCategory7 = new PreferenceCategory(getActivity(), null);
            preferenceCategory7.b((CharSequence) "DEBUG MODE");
            preferenceCategory7.d(false);
            screen.a(preferenceCategory7);
            DebugPreferences.addDebugPreferences(getActivity(), preferenceCategory7);
        }

        b(screen);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // This screen is tracked under an empty screen name.
        PressApp.instance.analytics.trackScreen(getActivity(), "");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
