package app.core;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import app.di.providers.PressApp;

/**
 * Registered by each screen when it is created: tells the session tracker when that screen
 * leaves the front, and unregisters itself when the screen is destroyed.
 */
public class ActivityLifecycleListener implements Application.ActivityLifecycleCallbacks {
    public final SleepTimerActivity activity;

    public ActivityLifecycleListener(SleepTimerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onActivityPaused(Activity a) {
        if (a == activity) {
            PressApp.instance.getSessionTracker().pause();
        }
    }

    @Override
    public void onActivityDestroyed(Activity a) {
        if (a == activity) {
            activity.getApplication().unregisterActivityLifecycleCallbacks(this);
        }
    }

    @Override
    public void onActivityCreated(Activity a, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity a) {
    }

    @Override
    public void onActivityResumed(Activity a) {
    }

    @Override
    public void onActivityStopped(Activity a) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity a, Bundle outState) {
    }
}
