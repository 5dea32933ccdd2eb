/*
 * Starts the process's Application and checks that the singleton is wired up. It checks that the
 * service registry exists, that the node database holds its library items table, and that the
 * download notification channel is registered.
 */
package app.di.providers;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.NotificationManager;
import android.database.Cursor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Job 1: the Application brings the singleton up through AppServices, AppComponentImpl,
 * AppUtils.onApplicationStart and DependencyLocator.
 */
@RunWith(RobolectricTestRunner.class)
public class StartUpTest {

    @Test
    public void processStartBuildsTheServicesTheDatabaseAndTheChannels() {
        Application app = RuntimeEnvironment.getApplication();
        // getInstance must return the object stored in the static field, so every later caller
        // shares one instance.
        PressApp pressApp = PressApp.getInstance(app);
        assertSame(pressApp, PressApp.instance);
        assertNotNull(pressApp.getServiceRegistry());
        // Asking sqlite_master for the table by name shows the database was created and its schema
        // applied; try-with-resources closes the cursor even when the assertion fails.
        try (Cursor tables = pressApp.nodeSource.getDatabase().rawQuery(
                "SELECT name FROM sqlite_master WHERE type = 'table' AND name = ?", new String[]{"my_library_items"})) {
            assertTrue(tables.moveToFirst());
        }
        NotificationManager notifications = app.getSystemService(NotificationManager.class);
        // The channel only exists if start-up registered it with the system NotificationManager.
        assertNotNull(notifications.getNotificationChannel("com.evsanor.pressreader.android.channel_download"));
    }
}
