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
        PreferenceScreen screen = getPreferenceManager().createPreferenceScreen(getActivity());
        PreferenceCategory preferenceCategory = new PreferenceCategory(getActivity(), null);
        preferenceCategory.setTitle(StringResourceIds.general);
        preferenceCategory.setIconSpaceReserved(false);
        // Each category is attached to the screen before its helper fills it; keep that order for
        // every section.
        screen.addPreference(preferenceCategory);
        SettingsFragment2.addPreferences(getActivity(), preferenceCategory);

        PreferenceCategory preferenceCategory2 = new PreferenceCategory(getActivity(), null);
        preferenceCategory2.setTitle(StringResourceIds.reading);
        preferenceCategory2.setIconSpaceReserved(false);
        screen.addPreference(preferenceCategory2);
        ReadingSettingsFragment.addReadingPreferences(getActivity(), preferenceCategory2);

        AccountState accountState = PressApp.instance.getAccountState();
        AccountState.Restrictions restrictions = accountState.restrictions;
        // The account being either restricted or limited is enough to hide Hotspots; Publishers
        // checks the same two flags below.
        if (!restrictions.restricted && !restrictions.limited) {
            PreferenceCategory preferenceCategory4 = new PreferenceCategory(getActivity(), null);
            preferenceCategory4.setTitle(StringResourceIds.hotspots);
            preferenceCategory4.setIconSpaceReserved(false);
            screen.addPreference(preferenceCategory4);
            HotspotSettingsFragment.addHotspotPreferences(getActivity(), preferenceCategory4);
        }

        // Information appears only when the account's support section is visible.
        if (accountState.support.visible) {
            PreferenceCategory preferenceCategory5 = new PreferenceCategory(getActivity(), null);
            preferenceCategory5.setTitle(StringResourceIds.information);
            preferenceCategory5.setIconSpaceReserved(false);
            screen.addPreference(preferenceCategory5);
            InfoFragment.addPreferences(getActivity(), preferenceCategory5);
        }

        AccountState.Restrictions restrictions2 = accountState.restrictions;
        if (!restrictions2.restricted && !restrictions2.limited) {
            PreferenceCategory preferenceCategory6 = new PreferenceCategory(getActivity(), null);
            preferenceCategory6.setTitle(StringResourceIds.for_publishers);
            preferenceCategory6.setIconSpaceReserved(false);
            screen.addPreference(preferenceCategory6);
            PublishersSettingsFragment.addPublishersPreferences(getActivity(), preferenceCategory6);
        }

        // Debug appears if the in-memory InfoFragment.debugMode is set or the stored debug flag is
        // on. Its title is a literal, not a string resource.
        if (InfoFragment.debugMode || PressApp.instance.getUserSettings().isDebugMode()) {
            PreferenceCategory preferenceCategory7 = new PreferenceCategory(getActivity(), null);
            preferenceCategory7.setTitle((CharSequence) "DEBUG MODE");
            preferenceCategory7.setIconSpaceReserved(false);
            screen.addPreference(preferenceCategory7);
            DebugPreferences.addDebugPreferences(getActivity(), preferenceCategory7);
        }

        setPreferenceScreen(screen);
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
