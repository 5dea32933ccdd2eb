/*
 * A scheduled job that syncs the library catalog's services once the app config is ready, or else
 * schedules the sync again through AppUtils.
 */
package com.evsanor.pressreader.android.ixnotor;

import android.annotation.TargetApi;
import android.app.job.JobParameters;
import android.app.job.JobService;

import app.util2.AppUtils;
import app.notify.log.Logger;
import app.di.providers.PressApp;

@TargetApi(21)
public class DQSyncJobService extends JobService {

	@Override
	public void onCreate() {
		super.onCreate();
		// Sets up the app singleton from the application context, so PressApp.instance is
		// available when onStartJob runs.
		PressApp.getInstance(getApplicationContext());

		Logger.instance.info("DQSyncJobService", "Service created", new Object[0]);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Logger.instance.info("DQSyncJobService", "Service destroyed", new Object[0]);
	}

	@Override
	public boolean onStartJob(JobParameters params) {
		Logger.instance.debug("DQSyncJobService", "onStartJob", new Object[0]);
		if (PressApp.instance.getConfig().isReady()) {
			PressApp.instance.getLibraryCatalog().syncServices(true);
		} else {
			AppUtils.scheduleSync(getApplicationContext());
		}
		// The job is marked finished at once without a retry; returning true is then harmless,
		// since jobFinished has already been called.
		jobFinished(params, false);
		return true;
	}

	@Override
	public boolean onStopJob(JobParameters params) {
		// Returning false asks the scheduler not to retry a job that is stopped.
		return false;
	}
}
