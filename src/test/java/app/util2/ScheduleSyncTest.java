/*
 * Checks AppUtils.scheduleSync against the platform JobScheduler. After setIxnoTor(true, true),
 * the call leaves a pending job with id 5 that runs DQSyncJobService every 3600000 ms, which is
 * one hour. After setIxnoTor(false, true), the same call leaves no job with that id.
 */
package app.util2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;

import com.evsanor.pressreader.android.ixnotor.DQSyncJobService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.di.providers.PressApp;

/**
 * Job 7: with auto-delivery on, an hourly job 5 runs DQSyncJobService; turning it off cancels it.
 */
@RunWith(RobolectricTestRunner.class)
public class ScheduleSyncTest {

    @Test
    public void schedulesTheHourlySyncOnlyWithAutoDelivery() {
        Application app = RuntimeEnvironment.getApplication();
        JobScheduler scheduler = app.getSystemService(JobScheduler.class);
        PressApp.getInstance(app).getUserSettings().setIxnoTor(true, true);
        // scheduleSync is called after each change to the setting, so the pending job is checked
        // against the value just written.
        AppUtils.scheduleSync(app);
        JobInfo job = scheduler.getPendingJob(5);
        assertEquals(3600000L, job.getIntervalMillis());
        assertEquals(DQSyncJobService.class.getName(), job.getService().getClassName());

        PressApp.instance.getUserSettings().setIxnoTor(false, true);
        AppUtils.scheduleSync(app);
        // The second call must remove the job left by the first call rather than keep it.
        assertNull(scheduler.getPendingJob(5));
    }
}
