package app.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.PixelFormat;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.preference.PreferenceFragmentCompat;

import com.evsanor.pressreader.android.oem.Main;
import com.evsanor.pressreader.android.oem.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.StartMain;
import stubserver.StubServer;

/**
 * The settings screens (part "more", job 5), opened from the More tab as a user does; on a large screen
 * (a tablet, layout-large) the section menu stands beside the section, on a phone all sections are one screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "large")
public class SettingsScreensTest {

    @After
    public void stopServer() {
        StubServer.stop();
    }

    private static Main openSettings() throws Exception {
        return openSettings((Main) StartMain.launch(null));
    }

    private static Main openSettings(Main main) throws Exception {
        StartMain.openFromMore(main, R.id.button_settings);
        return main;
    }

    private static Fragment shown(Main main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.settings_fragment_container);
    }

    @Test
    public void menuRowsOpenTheirSections() throws Exception {
        Main main = openSettings();
        assertTrue(shown(main) instanceof SettingsFragment2);
        ListView menu = (ListView) main.getSupportFragmentManager().findFragmentById(R.id.settings_fragment_menu).getView();
        Class<?>[] expected = {SettingsFragment2.class, ReadingSettingsFragment.class, HotspotSettingsFragment.class, InfoFragment.class, PublishersSettingsFragment.class, DebugPreferences.class};
        for (int row = 0; row < menu.getCount(); row++) {
            menu.performItemClick(menu, row, 0);
            StartMain.settle(300);
            int section = app.viewcontroller.SettingsViewController.MENU_ITEMS[row];
            assertEquals(expected[section - 1], shown(main).getClass());
            // Each section replaces the last one, and its list is opaque.
            assertEquals(PixelFormat.OPAQUE, ((PreferenceFragmentCompat) shown(main)).getListView().getBackground().getOpacity());
            if (section == 5) {
                ((PreferenceFragmentCompat) shown(main)).getPreferenceScreen().getPreference(0).performClick();
                assertEquals(main.getString(R.string.publishing_email), emailTo(main));
            }
        }
    }

    @Test
    public void feedbackButtonOpensTheSupportEmail() throws Exception {
        Main main = (Main) StartMain.launch(null);
        StartMain.openFromMore(main, R.id.button_feedback);
        Intent email = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, email.getAction());
        assertEquals("mailto:", email.getSelector().getDataString());
        assertTrue(email.getStringExtra(Intent.EXTRA_SUBJECT).length() > 0);
    }

    @Test
    public void threeQuickTapsOnTheVersionToggleDebugMode() throws Exception {
        Main main = openSettings();
        selectSection(main, 4);
        PreferenceFragmentCompat info = (PreferenceFragmentCompat) shown(main);
        // The feedback row: the support e-mail with the app's packed log attached.
        info.getPreferenceScreen().getPreference(0).performClick();
        StartMain.settle(1500);
        Intent email = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, email.getAction());
        assertTrue(String.valueOf(email.getParcelableExtra(Intent.EXTRA_STREAM)).endsWith("logs.zip"));
        // The version row and the feedback subject name the manifest's version.
        assertTrue(email.getStringExtra(Intent.EXTRA_SUBJECT).contains(" 1.0 feedback"));
        assertTrue(info.getPreferenceScreen().getPreference(1).getSummary().toString().endsWith(" version 1.0"));
        boolean before = InfoFragment.debugMode;
        for (int tap = 0; tap < 3; tap++) {
            info.getPreferenceScreen().getPreference(1).performClick();
        }
        StartMain.settle(300);
        assertNotEquals(before, InfoFragment.debugMode);
        InfoFragment.debugMode = before;
    }

    /** Debug settings (debug mode on): "Reset to skipped" re-enables the onboarding and tells the server. */
    @Test
    public void debugOnboardingResetIsSyncedToTheServer() throws Exception {
        Main first = openSettings();
        selectSection(first, 4);
        // Debug mode recreates the activity: the new Main is the one the user sees then.
        Main[] recreated = {first};
        RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(new android.app.Application.ActivityLifecycleCallbacks() {
            public void onActivityCreated(android.app.Activity a, android.os.Bundle state) { if (a instanceof Main) recreated[0] = (Main) a; }
            public void onActivityStarted(android.app.Activity a) { }
            public void onActivityResumed(android.app.Activity a) { }
            public void onActivityPaused(android.app.Activity a) { }
            public void onActivityStopped(android.app.Activity a) { }
            public void onActivitySaveInstanceState(android.app.Activity a, android.os.Bundle state) { }
            public void onActivityDestroyed(android.app.Activity a) { }
        });
        for (int tap = 0; tap < 3; tap++) {
            ((PreferenceFragmentCompat) shown(first)).getPreferenceScreen().getPreference(1).performClick();
        }
        StartMain.settle(500);
        Main main = recreated[0];
        try {
            selectSection(openSettings(main), 6);
            PreferenceFragmentCompat debug = (PreferenceFragmentCompat) shown(main);
            row(debug.getPreferenceScreen(), "Onboarding: Reset to skipped").performClick();
            StartMain.settle(1500);
            assertTrue(StartMain.texts(main).contains("Onboarding reenabled"));
            int status = new app.feed.net.RestRequest(app.notify.ServiceRegistry.getDefaultService(), "onboarding").perform("GET").getAsJsonObject().get("status").getAsInt();
            assertEquals(onboarding.model.OnboardingStatus.CANCELLED_OR_ABORTED.getValue(), status);
        } finally {
            InfoFragment.debugMode = false;
        }
    }

    /**
     * A phone's settings: no section menu, every section a category of one screen (SettingsFragment); its
     * rows work there, as General's back-issue cleanup, picked in its dialog, is kept and shown.
     */
    @Test
    @Config(qualifiers = "normal")
    public void phoneShowsAllSectionsOnOneScreen() throws Exception {
        Main main = openSettings();
        assertNull(main.findViewById(R.id.settings_fragment_menu));
        // Settings covers the More tab's menu: its top on the window is the More screen's top.
        int[] settings = new int[2], more = new int[2];
        ((android.view.View) main.findViewById(R.id.settings_fragment_container).getParent()).getLocationInWindow(settings);
        ((android.view.View) main.findViewById(R.id.selectable_buttons).getParent()).getLocationInWindow(more);
        assertEquals(more[1], settings[1]);
        androidx.preference.PreferenceGroup all = ((SettingsFragment) shown(main)).getPreferenceScreen();
        assertEquals(main.getString(R.string.general), all.getPreference(0).getTitle().toString());
        assertEquals(main.getString(R.string.for_publishers), all.getPreference(all.getPreferenceCount() - 1).getTitle().toString());
        androidx.preference.Preference cleanup = row(all, main.getString(R.string.pref_cleanup));
        cleanup.performClick();
        StartMain.settle(300);
        ListView days = ((androidx.appcompat.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog()).getListView();
        days.performItemClick(days, 2, 2);
        StartMain.settle(300);
        assertEquals(7, app.di.providers.PressApp.instance.getUserPreferences().getAutoCleanup());
        assertEquals(main.getString(R.string.keep_back_issues, 7), cleanup.getSummary().toString());
    }

    /** Hotspots (a build with the hotspot switch on): the hot zone box is kept by the server; the sponsors row writes to the hotspot address. */
    @Test
    public void hotZoneBoxIsKeptByTheServer() throws Exception {
        app.di.providers.PressApp.instance.getAppConfiguration().features.hotspotEnabled = true;
        // the sections of a new process (an earlier test's build narrowed them)
        app.viewcontroller.SettingsViewController.MENU_ITEMS = new int[]{1, 2, 3, 4, 5};
        Main main = openSettings();
        selectSection(main, 3);
        androidx.preference.PreferenceScreen hotspots = ((PreferenceFragmentCompat) shown(main)).getPreferenceScreen();
        hotspots.getPreference(0).performClick();
        StartMain.settle(1500);
        assertTrue(((androidx.preference.CheckBoxPreference) hotspots.getPreference(0)).isChecked());
        assertTrue(app.di.providers.PressApp.instance.getHotspotManager().hotzoneEnabled);
        assertEquals(1, StubServer.current().data.hotzoneOn.size());
        hotspots.getPreference(1).performClick();
        assertEquals(main.getString(R.string.hotspot_email), emailTo(main));
    }

    /**
     * Debug settings (debug mode on, as three taps on the version leave it): the service list, enabled by
     * the debug box, points requests at the chosen server; unticking the box goes back to the productive
     * server. The hotspot timer reset lets a hotspot be announced again.
     */
    @Test
    @Config(qualifiers = "normal")
    public void debugRowsSwitchTheServerAndResetTheHotspotTimer() throws Exception {
        InfoFragment.debugMode = true;
        try {
            Main main = openSettings();
            androidx.preference.PreferenceGroup all = ((PreferenceFragmentCompat) shown(main)).getPreferenceScreen();
            androidx.preference.Preference servers = row(all, "Service name"), debug = row(all, "Enable debug mode");
            assertFalse(servers.isEnabled());
            debug.performClick();
            assertTrue(servers.isEnabled());
            servers.callChangeListener("test/qa");
            assertEquals("test/qa", app.feed.net.HttpRequestHelper.currentServer);
            debug.performClick();
            assertEquals("Productive", app.feed.net.HttpRequestHelper.currentServer);
            app.hotspot.HotspotManager hotspots = app.di.providers.PressApp.instance.getHotspotManager();
            hotspots.prefs.edit().putLong("HS.NOTIF.Cafe", System.currentTimeMillis()).commit();
            assertFalse(hotspots.shouldShowNotification("Cafe"));
            row(all, "Reset Hotspot notification timer").performClick();
            assertTrue(hotspots.shouldShowNotification("Cafe"));
        } finally {
            InfoFragment.debugMode = false;
        }
    }

    /** The row of this title, on the screen or in one of its categories. */
    private static androidx.preference.Preference row(androidx.preference.PreferenceGroup group, String title) {
        for (int i = 0; i < group.getPreferenceCount(); i++) {
            androidx.preference.Preference p = group.getPreference(i);
            androidx.preference.Preference found = p instanceof androidx.preference.PreferenceGroup ? row((androidx.preference.PreferenceGroup) p, title) : null;
            if (found != null || title.equals(String.valueOf(p.getTitle()))) return found != null ? found : p;
        }
        return null;
    }

    /** The address of the e-mail chooser a row opened. */
    private static String emailTo(Main main) {
        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (chooser == null) chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringArrayExtra(Intent.EXTRA_EMAIL)[0];
    }

    private static void selectSection(Main main, int section) throws InterruptedException {
        ListView menu = (ListView) main.getSupportFragmentManager().findFragmentById(R.id.settings_fragment_menu).getView();
        for (int row = 0; row < menu.getCount(); row++) {
            if (app.viewcontroller.SettingsViewController.MENU_ITEMS[row] == section) menu.performItemClick(menu, row, 0);
        }
        StartMain.settle(300);
    }
}
