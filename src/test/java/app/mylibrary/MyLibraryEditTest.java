package app.mylibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.database.Cursor;
import android.os.Environment;
import android.view.View;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceGroup;
import androidx.recyclerview.widget.RecyclerView;

import com.evsanor.pressreader.android.oem.Main;
import com.evsanor.pressreader.android.viewcontroller.MyLibraryViewController;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;

import app.R;
import app.StartMain;
import app.di.providers.PressApp;
import app.library.item.LibraryItem;
import app.notify.StorageHelper;
import stubserver.StubServer;

/** The My Library screen's edit mode (select, lock, delete) and its menu's clean-up (part "library"). */
@RunWith(RobolectricTestRunner.class)
public class MyLibraryEditTest {

    @After
    public void stopServer() {
        StubServer.stop();
    }

    static int rows(String issueId, String where) {
        try (Cursor c = PressApp.instance.databaseHelper.getDatabase().rawQuery(
                "SELECT COUNT(*) FROM my_library_items WHERE issue_id = ?" + where, new String[]{issueId})) {
            c.moveToFirst();
            return c.getInt(0);
        }
    }

    /**
     * A long press starts the edit mode with the issue checked; Lock keeps it; Select all and
     * Delete (confirmed) then delete only the other, unlocked issue, which a later sync does not bring back
     * (the first sync had the delivered messages deleted on the server).
     */
    @Test
    public void lockedIssueSurvivesDeletingTheSelection() throws Exception {
        Main main = (Main) StartMain.launch(null);
        MyLibraryTest.deliverAll("gmon", "2026-12-01", "2026-11-01");
        StartMain.tap(main.findViewById(R.id.tab_my_library));
        StartMain.settle(3000);
        MyLibraryViewController library = (MyLibraryViewController) StartMain.top(main.router);
        LibraryListAdapter list = library.libraryLayout.getAdapter();
        assertEquals(2, list.getItemCount());
        RecyclerView grid = library.libraryLayout.listView.getCurrentList();
        LibraryItem first = list.items.get(0).issue;
        LibraryItem second = list.items.get(1).issue;

        grid.getChildAt(0).findViewById(R.id.viewItem).performLongClick();
        StartMain.settle(500);
        assertNotNull(library.editMode);
        library.editMode.getMenu().performIdentifierAction(R.id.my_library_edit_toolbar_lock, 0);
        StartMain.settle(1000);
        assertEquals(1, rows(first.issueId, " AND prevent_cleanup = 1"));
        // Only locked issues checked: nothing to delete.
        assertFalse(library.editMode.getMenu().findItem(R.id.my_library_edit_toolbar_delete).isEnabled());

        library.editMode.getMenu().performIdentifierAction(R.id.my_library_edit_toolbar_all, 0);
        assertTrue(library.editMode.getMenu().findItem(R.id.my_library_edit_toolbar_delete).isEnabled());
        library.editMode.getMenu().performIdentifierAction(R.id.my_library_edit_toolbar_delete, 0);
        StartMain.settle(500);
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(StartMain.texts(main).contains("Delete the selected items?"));
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        StartMain.settle(2000);

        assertEquals(1, rows(first.issueId, ""));
        assertEquals(0, rows(second.issueId, ""));
        // The list keeps the locked issue (and offers the title's latest issue from the catalog).
        assertEquals(1, list.getFilteredItems(false, false).size());
        assertNull(library.editMode);
        MyLibraryTest.deliverAll("gmon");
        StartMain.settle(2000);
        assertEquals(0, rows(second.issueId, ""));
    }

    /**
     * Settings' Data storage: choosing the external volume (the app stores internally while the
     * shared storage is not mounted) and confirming the move moves the library's issues to it (on a
     * tablet, whose settings show General on its own).
     */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "large")
    public void dataStorageMovesTheIssuesToTheChosenVolume() throws Exception {
        Main main = (Main) StartMain.launch(null);
        LibraryItem item = MyLibraryTest.deliver("gmon", "2026-12-01");
        ShadowStatFs.registerStats("/", 100000, 100000, 100000);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        StorageHelper.updateExternalStorageState();
        PressApp.instance.getUserPreferences().defaultPrefs.edit().putBoolean("PressReader.UseInternalMemory", true).commit();
        StartMain.openFromMore(main, R.id.button_settings);
        PreferenceGroup general = ((PreferenceFragmentCompat) main.getSupportFragmentManager().findFragmentById(R.id.settings_fragment_container)).getPreferenceScreen();
        for (int i = 0; i < general.getPreferenceCount(); i++) {
            if ("Data storage".contentEquals(general.getPreference(i).getTitle())) general.getPreference(i).performClick();
        }
        StartMain.settle(500);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        StartMain.settle(500);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        StartMain.settle(2000);
        File volume = main.getExternalFilesDirs(null)[0];
        assertNotNull(item.externalDir);
        assertTrue(item.externalDir.getPath(), item.externalDir.getPath().startsWith(volume.getPath()));
    }

    /**
     * The menu's Clean up, set to keep 3 back issues, deletes the oldest of four issues of one title;
     * a later sync keeps to the setting.
     */
    @Test
    public void cleanUpKeepsThreeBackIssues() throws Exception {
        Main main = (Main) StartMain.launch(null);
        MyLibraryTest.deliverAll("dhar", "2026-12-12", "2026-12-13", "2026-12-14", "2026-12-15");  // as published
        StartMain.tap(main.findViewById(R.id.tab_my_library));
        StartMain.settle(3000);
        MyLibraryViewController library = (MyLibraryViewController) StartMain.top(main.router);
        assertEquals(4, library.libraryLayout.getAdapter().getItemCount());

        StartMain.tap(library.localStoreToolbar.getMoreView());
        StartMain.settle(500);
        ListView menu = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            View row = menu.getAdapter().getView(i, null, menu);
            if (StartMain.findText(row, "Clean up") != null) StartMain.tap(row);
        }
        StartMain.settle(500);
        AlertDialog choice = (AlertDialog) ShadowDialog.getLatestDialog();
        choice.getListView().performItemClick(null, 1, 1);  // Keep back issues for 3 days
        StartMain.settle(2000);

        assertEquals(0, rows("dhar2026121200000001001001", ""));
        assertEquals(1, rows("dhar2026121300000001001001", ""));
        assertEquals(3, library.libraryLayout.getAdapter().getItemCount());
        // Auto clean-up: a later sync that delivers the deleted issue again keeps three issues of
        // the title, the latest delivered first.
        MyLibraryTest.deliverAll("dhar", "2026-12-12");
        StartMain.settle(2000);
        assertEquals(1, rows("dhar2026121200000001001001", ""));
        assertEquals(0, rows("dhar2026121300000001001001", ""));
        assertEquals(3, library.libraryLayout.getAdapter().getItemCount());
    }
}
