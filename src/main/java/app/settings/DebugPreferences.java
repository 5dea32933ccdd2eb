/*
 * Builds the debug section of settings into a caller-supplied group: a debug-mode checkbox, a
 * server picker, a hotspot-timer reset, a free-text command field and two onboarding resets. The
 * same static builder fills this fragment's own screen and the debug category of SettingsFragment.
 * Picking a server, or turning debug mode on, ends in resetDebugState, which empties the settings
 * store, announces a catalog reset and recreates a catalog per registered service. Typed commands
 * go through handleDebugCommand, which writes straight into the default shared preferences.
 * Onboarding resets go through singleton click listeners that call back into the static reset
 * methods here.
 */
package app.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.Toast;

import androidx.preference.CheckBoxPreference;
import androidx.preference.EditTextPreference;
import androidx.preference.ListPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceGroup;
import androidx.preference.PreferenceScreen;

import com.evsanor.pressreader.android.core.Service;

import app.article.util.ArticleUtils;
import app.article.util.UserPreferences;
import app.catalog.CatalogRegistry;
import app.di.providers.PressApp;
import app.events.EventBus;
import app.feed.net.CatalogEvent;
import app.feed.net.HttpRequestHelper;
import app.notify.log.LogEvent;
import app.notify.log.Logger;
import app.util.StringUtils;

import java.util.Iterator;

public class DebugPreferences extends androidx.preference.PreferenceFragmentCompat {
    public static void addDebugPreferences(final androidx.fragment.app.FragmentActivity activity, PreferenceGroup group) {
        // Declared final because the checkbox listener below reaches back into it to enable or
        // disable the picker when debug mode changes.
        final ListPreference listPreference = new ListPreference(activity, null);
        listPreference.setTitle("Service name");
        listPreference.setIconSpaceReserved(false);
        listPreference.setKey("debug_mode.server_mode");
        // Summary and default both come from the currently saved server mode, so the picker opens
        // showing the active server.
        listPreference.setSummary(PressApp.instance.getUserSettings().getServerMode());
        // Entries and entry values are the same server-name array, so the value passed to the
        // listener is exactly the displayed name.
        listPreference.setEntries(HttpRequestHelper.getServerNames());
        listPreference.setEntryValues(HttpRequestHelper.getServerNames());
        listPreference.setDefaultValue(PressApp.instance.getUserSettings().getServerMode());
        listPreference.setDialogTitle("Select service");
        // The picker starts usable only while debug mode is on; afterwards the checkbox listener
        // keeps it in step.
        listPreference.setEnabled(PressApp.instance.getUserSettings().isDebugMode());
        listPreference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                String serverName = (String) newValue;
                // Saves the choice under the same key set on this preference, and sets
                // currentServer before resetDebugState, so the reset already runs with the new
                // server selected.
                PressApp.instance.getUserSettings().defaultPrefs.edit().putString("debug_mode.server_mode", serverName).apply();
                HttpRequestHelper.currentServer = serverName;
                resetDebugState();
                preference.setSummary(serverName);
                return true;
            }
        });
        // No key is set on this checkbox; its listener stores the flag itself under debug_mode.
        CheckBoxPreference checkBoxPreference = new CheckBoxPreference(activity, null);
        checkBoxPreference.setTitle("Enable debug mode");
        checkBoxPreference.setIconSpaceReserved(false);
        checkBoxPreference.setChecked(PressApp.instance.getUserSettings().isDebugMode());
        checkBoxPreference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                Boolean enabled = (Boolean) newValue;
                StringUtils.putBoolean(PressApp.instance.getUserSettings().defaultPrefs, "debug_mode", enabled);
                listPreference.setEnabled(enabled);
                Logger.log(new LogEvent(false));
                // Turning the mode on restores the saved server mode and resets state; turning it
                // off forces the server name to Productive without any reset.
                if (enabled) {
                    HttpRequestHelper.currentServer = PressApp.instance.getUserSettings().getServerMode();
                    resetDebugState();
                } else {
                    HttpRequestHelper.currentServer = "Productive";
                }
                return true;
            }
        });
        // The checkbox is added before the picker, so it appears above the list it controls.
        group.addPreference(checkBoxPreference);
        group.addPreference(listPreference);
        Preference preference = new Preference(activity, null);
        preference.setTitle("Reset Hotspot notification timer");
        preference.setIconSpaceReserved(false);
        preference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                // Mode 0 is Context.MODE_PRIVATE; clear removes every entry in the Hotspot
                // preferences file, not just a single timer value.
                PressApp.instance.getUserSettings().context.getSharedPreferences("Hotspot", 0).edit().clear().apply();
                Toast.makeText(activity, "Done", Toast.LENGTH_SHORT).show();
                return true;
            }
        });
        group.addPreference(preference);

        EditTextPreference editTextPreference = new EditTextPreference(activity, null);
        editTextPreference.setTitle("Internal command");
        editTextPreference.setIconSpaceReserved(false);
        // With this key set, the last entered command is kept under this exact spelling; changing
        // the key loses the stored text.
        editTextPreference.setKey("debub.last_commmand");
        editTextPreference.setOnPreferenceChangeListener(new DebugCommandListener(activity));
        group.addPreference(editTextPreference);


/**
 * Manually triggers a full onboarding reset
 */
        Preference onboardingFullPreference = new Preference(activity, null);
        onboardingFullPreference.setTitle("Onboarding: Full reset");
        onboardingFullPreference.setIconSpaceReserved(false);
        // Shared stateless listener that delegates to resetOnboardingFull below.
        onboardingFullPreference.setOnPreferenceClickListener(FullResetClickListener.INSTANCE);
        group.addPreference(onboardingFullPreference);
/**
 * Manually triggers the onboarding "skipped" state
 */
        Preference onboardingSkippedPreference = new Preference(activity, null);
        onboardingSkippedPreference.setTitle("Onboarding: Reset to skipped");
        onboardingSkippedPreference.setIconSpaceReserved(false);
        onboardingSkippedPreference.setOnPreferenceClickListener(SkippedResetClickListener.INSTANCE);
        group.addPreference(onboardingSkippedPreference);

    }




    /**
     * Interprets typed text: the exact text do crash throws, set with a key and value writes a
     * preference, debug_rate sets a flag, do screenlock flips one, and any other text only shows
     * the toast. Every path that returns shows the text and returns true, so the field keeps the
     * new value.
     */
    public static boolean handleDebugCommand(androidx.fragment.app.FragmentActivity activity, Preference preference, Object newValue) {
        String command = String.valueOf(newValue);
        if (command.equals("do crash")) {
            // Throws an unchecked exception for this exact text only, so no toast is shown and
            // nothing is returned.
            throw new RuntimeException();
        } else if (command.startsWith("set") && command.split("\\s+").length >= 3) {
            // Text starting with "set" takes this branch when it has at least three
            // whitespace-separated words; shorter text is only shown back.
            String[] split = command.split("\\s+");
            // subscription_country has its own rule: the word reset removes the key, and anything
            // else is stored as a string, e.g. set subscription_country CA stores CA.
            if (split[1].equals("subscription_country")) {
                UserPreferences userSettings = PressApp.instance.getUserSettings();
                String country = split[2];
                if (country.equals("reset")) {
                    userSettings.defaultPrefs.edit().remove("subscription_country").apply();
                } else {
                    userSettings.defaultPrefs.edit().putString("subscription_country", country).apply();
                }
            } else {
                UserPreferences userSettings = PressApp.instance.getUserSettings();
                // Words after the third are ignored, so set k 1 2 stores the long 1 under k.
                String key = split[1];
                String value = split[2];
                if (userSettings == null) {
                    throw null;
                }
                // Stores the value with the first type it parses as
                try {
                    // Examples: "set k 12" stores long 12; "set k 1.5" stores float 1.5.
                    // Only "true" or "false" is stored as a boolean; "set k yes" stores the string.
                    userSettings.defaultPrefs.edit().putLong(key, Long.valueOf(Long.parseLong(value))).apply();
                } catch (NumberFormatException e) {
                    try {
                        // Reached only when the value is not a whole number in long range, e.g.
                        // 1.5 or 1e3; Float.parseFloat also accepts NaN and Infinity, so those are
                        // stored as floats.
                        userSettings.defaultPrefs.edit().putFloat(key, Float.valueOf(Float.parseFloat(value))).apply();
                    } catch (NumberFormatException e2) {
                        try {
                            // Case is ignored, so TRUE stores true; the thrown exception drops to
                            // the string fallback below.
                            if (!value.equalsIgnoreCase("true") && !value.equalsIgnoreCase("false")) {
                                throw new NumberFormatException(value);
                            }
                            userSettings.defaultPrefs.edit().putBoolean(key, Boolean.valueOf(Boolean.parseBoolean(value))).apply();
                        } catch (NumberFormatException e3) {
                            userSettings.defaultPrefs.edit().putString(key, value).apply();
                        }
                    }
                }
            }
        } else {
            if (command.equals("debug_rate")) {
                StringUtils.putBoolean(PressApp.instance.getUserSettings().defaultPrefs, "debug_rate", true);
            } else if (command.equals("do screenlock")) {
                UserPreferences userSettings = PressApp.instance.getUserSettings();
                SharedPreferences sharedPreferences = userSettings.defaultPrefs;
                // Flips the stored flag, reading a missing value as true, so the first use stores
                // false.
                sharedPreferences.edit().putBoolean("screen_lock", !sharedPreferences.getBoolean("screen_lock", true)).apply();
            }
        }
        // Shows the raw command text for known and unknown commands alike.
        Toast.makeText(activity, command, Toast.LENGTH_SHORT).show();
        return true;
    }

    /**
     * Manually triggers a full onboarding reset
     */
    public static boolean resetOnboardingFull(Preference preference) {

        // Clears onboarding state, re-initialises the onboarding flags, then posts
        // OnboardingReenabled with 0; the skipped reset below posts 2 instead.
        PressApp.instance.getUserSettings().clearOnboardingState();
        PressApp.instance.generalInfo.initOnboardingFlags();
        EventBus.instance.subject.post(new OnboardingReenabled(0));

        return true;
    }

    /**
     * Manually triggers the onboarding "skipped" state
     */
    public static boolean resetOnboardingToSkipped(Preference preference) {

        PressApp.instance.getUserSettings().clearOnboardingState();
        // Unlike the full reset, the flags are not re-initialised; both banner dates are set to
        // Long.MIN_VALUE instead.
        PressApp.instance.getUserSettings().setOnboardingBannerDate(Long.MIN_VALUE);
        PressApp.instance.getUserSettings().setBannerRotationDate(Long.MIN_VALUE);
        EventBus.instance.subject.post(new OnboardingReenabled(2));

        return true;
    }





    /**
     * Clears the settings store's preferences and resets the store, posts the catalog Reset event,
     * and only then calls getOrCreateCatalog with true for each registered service.
     */
    public static void resetDebugState() {
        PressApp.instance.getSettingsStore().prefs.edit().clear().apply();
        PressApp.instance.getSettingsStore().reset();
        EventBus.instance.bus.post(CatalogEvent.Reset.INSTANCE);
        Iterator it = PressApp.instance.getServiceManager().getServices().iterator();
        while (it.hasNext()) {
            CatalogRegistry.getOrCreateCatalog((Service) it.next(), true);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Reports this screen to analytics under the name Debug each time the fragment attaches.
        PressApp.instance.analytics.trackScreen(getActivity(), "Debug");
    }

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        // Builds a fresh screen, fills it with the same static builder SettingsFragment uses, then
        // installs it.
        PreferenceScreen screen = getPreferenceManager().createPreferenceScreen(getActivity());
        addDebugPreferences(getActivity(), screen);
        setPreferenceScreen(screen);
    }
}
