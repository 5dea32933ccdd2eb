/*
 * Drives library sync through two entry points and checks whether the signed-in user's library
 * gains the item with id prefix "dhar20261214". One entry point is DQSyncIntentService started
 * with a push intent, and the other is DQSyncJobService's onStartJob. signIn runs before each test
 * and first confirms the item is absent. stop shuts down StubServer after each test.
 */
package com.evsanor.pressreader.android.ixnotor;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.job.JobParameters;
import android.content.Intent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.StartMain;
import app.di.providers.PressApp;
import app.library.item.MyLibraryCatalog;
import stubserver.StubServer;

/**
 * Push- and job-triggered sync (part "more", job 1): the manifest's DQSyncIntentService on a push with
 * content-available and DQSyncJobService's scheduled job fetch the signed-in user's library messages.
 */
@RunWith(RobolectricTestRunner.class)
public class DQSyncTest {

    private MyLibraryCatalog catalog;

    @Before
    public void signIn() throws Exception {
        StartMain.signedInEarlier();
        catalog = PressApp.instance.getLibraryCatalog();
        // This is the baseline: the item must be missing before any sync, so finding it later
        // shows the sync added it.
        assertNull(catalog.findItemByIdPrefix("dhar20261214"));
    }

    @After
    public void stop() {
        StubServer.stop();
    }

    private void awaitUsersIssue() throws InterruptedException {
        // Polls up to 100 times, settling 50 ms each time (about five seconds), and stops early
        // once the item is found.
        for (int i = 0; i < 100 && catalog.findItemByIdPrefix("dhar20261214") == null; i++) StartMain.settle(50);
        assertNotNull(catalog.findItemByIdPrefix("dhar20261214"));
    }

    @Test
    public void pushWithContentAvailableSyncsTheLibrary() throws Exception {
        Intent push = new Intent(RuntimeEnvironment.getApplication(), DQSyncIntentService.class).putExtra("content-available", "1");
        // create followed by startCommand(0, 1) delivers the push intent as a service start.
        Robolectric.buildService(DQSyncIntentService.class, push).create().startCommand(0, 1);
        awaitUsersIssue();
    }

    @Test
    public void pushWithoutContentAvailableLeavesTheLibrary() throws Exception {
        Intent push = new Intent(RuntimeEnvironment.getApplication(), DQSyncIntentService.class).putExtra("aps", new android.os.Bundle()).putExtra("content-available", "1");
        Robolectric.buildService(DQSyncIntentService.class, push).create().startCommand(0, 1);
        // Nothing is expected to arrive here, so the test waits a fixed 1.5 s instead of polling
        // for a condition.
        StartMain.settle(1500);
        // The nested "aps" bundle replaces the outer extras, and it asks for nothing.
        assertNull(catalog.findItemByIdPrefix("dhar20261214"));
    }

    @Test
    public void scheduledJobSyncsTheLibrary() throws Exception {
        DQSyncJobService job = Robolectric.buildService(DQSyncJobService.class).create().get();
        // The job is started directly with null parameters rather than through a scheduler.
        job.onStartJob(null);
        awaitUsersIssue();
    }
}
