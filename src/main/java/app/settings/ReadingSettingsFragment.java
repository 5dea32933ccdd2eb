package app.settings;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;
import androidx.preference.CheckBoxPreference;
import androidx.preference.PreferenceGroup;
import androidx.preference.PreferenceScreen;

import app.article.util.UserPreferences;
import app.core.StringResourceIds;
import app.di.providers.PressApp;
import app.util.StringUtils;

/**
 * The Reading settings: smart zoom, highlights full screen and the device's own speech, each
 * offered only where the build's settings_* switch turns it on. Every row is a check box written
 * to the main preferences under the key its reader in UserPreferences uses.
 */
public class ReadingSettingsFragment extends androidx.preference.PreferenceFragmentCompat {

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        PressApp.instance.analytics.trackScreen(getActivity(), "Reading");
    }

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        PreferenceScreen root = getPreferenceManager().createPreferenceScreen(getActivity());
        addReadingPreferences(getActivity(), root);
        setPreferenceScreen(root);
    }

    static boolean enabled(Context context, int switchId) {
        return Boolean.parseBoolean(context.getString(switchId));
    }

    /** A check box showing value; a change is written to the main preferences under key at once. */
    static CheckBoxPreference addCheckBox(Context context, PreferenceGroup root, String key, int title, int summary, boolean value) {
        CheckBoxPreference box = new CheckBoxPreference(context, null);
        box.setIconSpaceReserved(false);
        box.setTitle(title);
        box.setSummary(summary);
        box.setChecked(value);
        box.setOnPreferenceChangeListener((preference, newValue) -> {
            StringUtils.putBoolean(PressApp.instance.getUserPreferences().defaultPrefs, key, (Boolean) newValue);
            return true;
        });
        root.addPreference(box);
        return box;
    }

    public static void addReadingPreferences(FragmentActivity context, PreferenceGroup root) {
        UserPreferences preferences = PressApp.instance.getUserPreferences();
        if (enabled(context, StringResourceIds.settings_smart_zoom_enable)) {
            addCheckBox(context, root, "smart_zoom", StringResourceIds.smart_zoom,
                    StringResourceIds.smart_zoom_description, preferences.isSmartZoom());
        }
        if (enabled(context, StringResourceIds.settings_fullscreen_highlights_enable)) {
            CheckBoxPreference box = addCheckBox(context, root, "show_highlight_full_screen", StringResourceIds.show_highlights_full_screen,
                    StringResourceIds.show_highlights_full_screen_description, preferences.highlightFullScreen);
            // The reader keeps this one in memory, so the change goes there too.
            box.setOnPreferenceChangeListener((preference, newValue) -> {
                preferences.highlightFullScreen = (Boolean) newValue;
                StringUtils.putBoolean(preferences.defaultPrefs, "show_highlight_full_screen", (Boolean) newValue);
                return true;
            });
        }
        if (enabled(context, StringResourceIds.settings_local_tts_available)) {
            addCheckBox(context, root, "use_local_tts", StringResourceIds.pref_use_tts,
                    StringResourceIds.pref_use_tts_summary, preferences.isUseLocalTts());
        }
    }
}
