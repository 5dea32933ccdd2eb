/*
 * Assembles the main settings screen from categories, each filled by another class's static
 * builder. General and reading always appear; hotspots and publishers appear only when the account
 * is neither restricted nor limited; information appears only when support is visible; debug
 * appears when either debug flag is on. The screen is installed only after every category has been
 * added.
 */
package app.settings;

import android.content.Context;
import android.os.Bundle;

import androidx.preference.PreferenceCategory;
import androidx.preference.PreferenceScreen;

import app.article.util.AccountState;
import app.core.StringResourceIds;
import app.di.providers.PressApp;

public class SettingsFragment extends androidx.preference.PreferenceFragmentCompat {
    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        PreferenceScreen screen = getPreferenceManager().createPreferenceScreen(getActivity());
        PreferenceCategory generalCategory = new PreferenceCategory(getActivity(), null);
        generalCategory.setTitle(StringResourceIds.general);
        generalCategory.setIconSpaceReserved(false);
        // Each category is added to the screen before its builder adds children, so it is already
        // attached to the preference manager when they arrive.
        screen.addPreference(generalCategory);
        SettingsFragment2.addPreferences(getActivity(), generalCategory);

        PreferenceCategory readingCategory = new PreferenceCategory(getActivity(), null);
        readingCategory.setTitle(StringResourceIds.reading);
        readingCategory.setIconSpaceReserved(false);
        screen.addPreference(readingCategory);
        ReadingSettingsFragment.addReadingPreferences(getActivity(), readingCategory);

        AccountState accountState = PressApp.instance.getAccountState();
        AccountState.Restrictions restrictions = accountState.restrictions;
        // Both flags must be false; either one alone hides the hotspots category.
        if (!restrictions.restricted && !restrictions.limited) {
            PreferenceCategory hotspotsCategory = new PreferenceCategory(getActivity(), null);
            hotspotsCategory.setTitle(StringResourceIds.hotspots);
            hotspotsCategory.setIconSpaceReserved(false);
            screen.addPreference(hotspotsCategory);
            HotspotSettingsFragment.addHotspotPreferences(getActivity(), hotspotsCategory);
        }

        // Information is governed by the support settings, not by the restriction flags.
        if (accountState.support.visible) {
            PreferenceCategory informationCategory = new PreferenceCategory(getActivity(), null);
            informationCategory.setTitle(StringResourceIds.information);
            informationCategory.setIconSpaceReserved(false);
            screen.addPreference(informationCategory);
            InfoFragment.addPreferences(getActivity(), informationCategory);
        }

        // The same restriction test is applied again, so hotspots and publishers always appear or
        // disappear together.
        AccountState.Restrictions restrictions2 = accountState.restrictions;
        if (!restrictions2.restricted && !restrictions2.limited) {
            PreferenceCategory publishersCategory = new PreferenceCategory(getActivity(), null);
            publishersCategory.setTitle(StringResourceIds.for_publishers);
            publishersCategory.setIconSpaceReserved(false);
            screen.addPreference(publishersCategory);
            PublishersSettingsFragment.addPublishersPreferences(getActivity(), publishersCategory);
        }

        // Either the InfoFragment static flag or the stored user flag is enough to show the debug
        // category.
        if (InfoFragment.debugMode || PressApp.instance.getUserSettings().isDebugMode()) {
            PreferenceCategory debugCategory = new PreferenceCategory(getActivity(), null);
            debugCategory.setTitle("DEBUG MODE");
            debugCategory.setIconSpaceReserved(false);
            screen.addPreference(debugCategory);
            DebugPreferences.addDebugPreferences(getActivity(), debugCategory);
        }

        setPreferenceScreen(screen);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Reports this screen to analytics with an empty screen name.
        PressApp.instance.analytics.trackScreen(getActivity(), "");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
