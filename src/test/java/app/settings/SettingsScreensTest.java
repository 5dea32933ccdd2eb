package app.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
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

import app.StartMain;
import stubserver.StubServer;

/** The settings screens (part "more", job 5), opened from the More tab as a user does. */
@RunWith(RobolectricTestRunner.class)
public class SettingsScreensTest {

    @After
    public void stopServer() {
        StubServer.stop();
    }

    private static Main openSettings() throws Exception {
        Main main = (Main) StartMain.launch(null);
        StartMain.tap(main.findViewById(R.id.tab_more));
        StartMain.settle(500);
        StartMain.tap(main.findViewById(R.id.button_settings));
        StartMain.settle(1000);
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
        Class<?>[] expected = {SettingsFragment2.class, ReadingSettingsFragment.class, HotspotSettingsFragment.class, InfoFragment.class, PublishersSettingsFragment.class};
        for (int row = 0; row < menu.getCount(); row++) {
            menu.performItemClick(menu, row, 0);
            StartMain.settle(300);
            int section = app.viewcontroller.SettingsViewController.MENU_ITEMS[row];
            assertEquals(expected[section - 1], shown(main).getClass());
        }
    }

    @Test
    public void feedbackButtonOpensTheSupportEmail() throws Exception {
        Main main = (Main) StartMain.launch(null);
        StartMain.tap(main.findViewById(R.id.tab_more));
        StartMain.settle(500);
        StartMain.tap(main.findViewById(R.id.button_feedback));
        StartMain.settle(1000);
        Intent email = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, email.getAction());
        assertEquals("mailto:", email.getSelector().getDataString());
        assertTrue(email.getStringExtra(Intent.EXTRA_SUBJECT).length() > 0);
    }

    @Test
    public void threeQuickTapsOnTheVersionToggleDebugMode() throws Exception {
        Main main = openSettings();
        ListView menu = (ListView) main.getSupportFragmentManager().findFragmentById(R.id.settings_fragment_menu).getView();
        for (int row = 0; row < menu.getCount(); row++) {
            if (app.viewcontroller.SettingsViewController.MENU_ITEMS[row] == 4) menu.performItemClick(menu, row, 0);
        }
        StartMain.settle(300);
        PreferenceFragmentCompat info = (PreferenceFragmentCompat) shown(main);
        boolean before = InfoFragment.debugMode;
        for (int tap = 0; tap < 3; tap++) {
            info.getPreferenceScreen().getPreference(1).performClick();
        }
        StartMain.settle(300);
        assertNotEquals(before, InfoFragment.debugMode);
    }
}
