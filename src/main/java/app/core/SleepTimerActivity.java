/*
 * Base activity that keeps the screen on while the reader interacts and lets it turn off after an
 * idle period. It also finishes itself on a FinishEvent when configured, counts started activities
 * in the shared InstallVersionTracker to tell foreground from background, and asks before a
 * download over mobile data. Touch and key input call resetSleepTimer, which stamps
 * lastInteractionTime and calls setScreenKeepOn. That sets the window keep-on flag and posts
 * sleepCheck on the main handler, which clears the flag once idle time reaches getSleepDuration or
 * reposts itself for the rest. onPause drops the flag and onResume restores it.
 */
package app.core;

import android.app.Dialog;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;


import app.article.util.ArticleUtils;
import app.article.util.UserPreferences;
import app.di.providers.PressApp;
import app.events.EventBus;
import app.feed.menu.PopupMenuItem;
import app.library.item.LibraryItem;
import app.library.item.MyLibraryCatalog;
import app.notify.log.Logger;
import app.notify.InstallVersionTracker;
import app.publications.flow.PagesPopupMenu;
import app.util.StringUtils;
import app.util2.AppUtils;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import java.util.List;

public class SleepTimerActivity extends AppCompatActivity {

    /**
     * Mirrors whether FLAG_KEEP_SCREEN_ON is set, so setScreenKeepOn can skip calls that change
     * nothing.
     */
    public boolean screenKeepOn;
    /**
     * True between onPause and onResume; checkWifiBeforeDownload shows no dialog while it is set.
     */
    public boolean paused;

    public io.reactivex.disposables.Disposable sleepSubscription;
    /**
     * The mobile-data dialog currently owned by this activity; onPause dismisses and clears it.
     */
    public Dialog wifiDialog;

    public Runnable sleepCheck = new Runnable() {
        @Override
        public void run() {
            // A finishing activity or a zero sleep duration stops the cycle without rescheduling.
            if ((isFinishing()) || (getSleepDelay(SleepTimerActivity.this) <= 0)) {
                return;
            }
            // Removing pending copies first keeps at most one check queued on the main handler.
            AppUtils.getMainHandler().removeCallbacks(sleepCheck);
            // Example: with a duration of 60000 ms and 70000 ms since the last interaction, the
            // flag is dropped; after 20000 ms it reposts for the remaining 40000 ms.
            if (Math.abs(System.currentTimeMillis() - lastInteractionTime) >= getSleepDuration()) {
                setScreenKeepOn(false);
            } else {
                AppUtils.getMainHandler().postDelayed(sleepCheck, getRemainingSleepTime());
            }
        }
    };
    public long lastInteractionTime = System.currentTimeMillis();
    /**
     * Static field that nothing in this class reads or writes.
     */
    public static Class activityClass;

    public static class FinishEvent {
    }

    /**
     * Whether page overlays show outside the full-screen setting; off unless a reader says so.
     */
    public app.article.util.AccountState.Toggle getOverlayState() {
        return new app.article.util.AccountState.Toggle(false);
    }

    public boolean shouldLockOrientation() {
        return !ArticleUtils.isNormalOrLarger();
    }

    /**
     * Returns false here, so getSleepDuration is 0 and no idle timeout runs unless a subclass
     * overrides this.
     */
    public boolean isSleepSupported() {
        return false;
    }

    public final long getSleepDuration() {
        return isSleepSupported() ? PressApp.instance.getUserPreferences().postponeSleep : 0L;
    }

    /**
     * Clamped to at least 1 ms: last interaction at 1000, duration 60000 and now 50000 gives
     * 11000, while an already passed deadline gives 1.
     */
    public final long getRemainingSleepTime() {
        return Math.max(1, lastInteractionTime + getSleepDuration() - System.currentTimeMillis());
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Any touch counts as activity and restarts the idle countdown before the event is
        // dispatched.
        resetSleepTimer();
        return super.dispatchTouchEvent(ev);
    }

    public final void resetSleepTimer() {
        lastInteractionTime = System.currentTimeMillis();
        // The screen stays on when a timeout exists or sleep is disabled; in the disabled case
        // setScreenKeepOn posts no check, so the flag stays until pause.
        setScreenKeepOn(getSleepDuration() > 0 || PressApp.instance.getAccountState().sleepConfig.sleepDisabled);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Makes sure the application singleton exists before the PressApp.instance reads below.
        PressApp.getInstance(getApplicationContext());
        getApplication().registerActivityLifecycleCallbacks(new ActivityLifecycleListener(this));
        if (shouldLockOrientation()) {
            // Value 1 is portrait orientation, requested only on screens smaller than normal.
            setRequestedOrientation(1);
        }
        if (PressApp.instance.getAccountState().sleepConfig.finishOnEvent) {
            // Any FinishEvent on the bus closes this activity on the main thread; the subscription
            // is kept so onDestroy can dispose it.
            sleepSubscription = EventBus.instance.ofType(FinishEvent.class)
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(v -> {
                        if (!isFinishing()) {
                            finish();
                        }
                    });
        }
    }

    @Override
    public void onDestroy() {
        // Disposed before super.onDestroy so no event can call finish on a destroyed activity.
        if(sleepSubscription != null)
            sleepSubscription.dispose();
        try {
            super.onDestroy();
        } catch (NullPointerException | IllegalStateException e) {
            Logger.error("SuppressedException", e);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        resetSleepTimer();
        try {
            return super.onKeyDown(keyCode, event);
        } catch (IllegalStateException e) {
            // A framework IllegalStateException is reported as an unhandled key, after the timer
            // has already been reset.
            return false;
        }
    }

    @Override
    public void onPause() {
        // Dropping the flag also cancels the pending sleepCheck, so nothing fires while paused.
        setScreenKeepOn(false);
        paused = true;
        if (wifiDialog != null) {
            wifiDialog.dismiss();
            wifiDialog = null;
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        paused = false;
        // The session tracker resumes before the menu is rebuilt and the keep-on flag is restored
        // under the same rule as resetSleepTimer.
        PressApp.instance.getSessionTracker().resume();
        supportInvalidateOptionsMenu();
        setScreenKeepOn(getSleepDuration() > 0 || PressApp.instance.getAccountState().sleepConfig.sleepDisabled);
    }

    @Override
    public void onStart() {
        InstallVersionTracker tracker = InstallVersionTracker.getInstance();
        // startedCount lives in the shared tracker, so only the first started activity of a
        // session runs this block.
        if (++tracker.startedCount == 1) {
            tracker.sessionStart = System.currentTimeMillis();
            // previous session ended in foreground: remember the version for crash reporting
            if (!tracker.userPreferences.prefs.getBoolean("app_background", false)
                    && tracker.userPreferences.prefs.getBoolean("app_first_run", false)) {
                UserPreferences preferences = tracker.userPreferences;
                preferences.prefs.edit().putString("unhandled_crash_app_version", preferences.getAppVersion()).apply();
            }
            // After the first start this flag stays true, and the crash check above relies on it.
            if (!tracker.userPreferences.prefs.getBoolean("app_first_run", false)) {
                StringUtils.putBoolean(tracker.userPreferences.prefs, "app_first_run", true);
            }
            // Cleared on start and set again in onStop when the last activity stops, so a run that
            // ends without that stop leaves it false.
            StringUtils.putBoolean(tracker.userPreferences.prefs, "app_background", false);
        }
        // Tracker bookkeeping happens before super.onStart; onStop does its part after
        // super.onStop.
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        InstallVersionTracker tracker = InstallVersionTracker.getInstance();
        int count = tracker.startedCount;
        // The count never drops below zero, even with more stops than starts.
        if (count > 0) {
            tracker.startedCount = count - 1;
        }
        if (tracker.startedCount == 0) {
            if (!tracker.userPreferences.prefs.getBoolean("had_long_session", false)) {
                long now = System.currentTimeMillis();
                long start = tracker.sessionStart;
                // Marks a long session once more than 300000 ms (5 minutes) have passed since
                // sessionStart; an unset start of 0 is replaced by now, giving 0 and no mark.
                if (now - (start == 0L ? System.currentTimeMillis() : start) > 300000L) {
                    StringUtils.putBoolean(tracker.userPreferences.prefs, "had_long_session", true);
                }
            }
            StringUtils.putBoolean(tracker.userPreferences.prefs, "app_background", true);
        }
    }

    /**
     * Returns true only when the confirmation dialog is shown; then onProceed runs only through
     * its Proceed button.
     */
    public boolean checkWifiBeforeDownload(Runnable onProceed, LibraryItem issue) {
        boolean shown = false;
        if (isFinishing() || paused || issue == null) {
            // too late or no issue
            shown = false;
        } else if (wifiDialog != null && wifiDialog.isShowing()) {
            // already on network check, no action
            shown = false;
        } else {
            boolean hasConnection = false;
            if (wifiDialog != null) {
                wifiDialog.dismiss();
                wifiDialog = null;
            }
            if (!PressApp.instance.getAccountState().networkConfig.networkCheckDisabled) {
                ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
                // This is true whenever the system returns info for the mobile network type; the
                // check is skipped when network checks are disabled in the account config.
                hasConnection = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE) != null;
            }
            // The dialog appears only when mobile data is allowed and this issue has not already
            // been confirmed.
            if (hasConnection && AppUtils.isMobileDataAllowed() && !issue.wifiConfirmed) {
                ContextThemeWrapper ctx = new ContextThemeWrapper(this, StyleIds.Theme_Pressreader);
                View v = LayoutInflater.from(ctx).inflate(LayoutIds.download_using_wifi_only, null);
                CheckBox wifiCheckbox = (CheckBox) v.findViewById(ViewIds.checkbox);
                wifiCheckbox.setChecked(PressApp.instance.getUserPreferences().isDataAccessWifi());
                AlertDialog.Builder b = new AlertDialog.Builder(ctx, StyleIds.Theme_Pressreader_Info_Dialog_Alert);
                b.setTitle(StringIds.downloading_large_file);
                b.setView(v);
                b.setNegativeButton(StringIds.btn_cancel, (dialog, which) -> {
                    // Cancel stops the download only for an unconfirmed, still flagged issue while
                    // mobile data is allowed.
                    if (!issue.wifiConfirmed && AppUtils.isMobileDataAllowed() && issue.hasDownloadFlag()) {
                        issue.cancelDownload();
                    }
                });
                b.setPositiveButton(StringIds.proceed, (dialog, which) -> {
                    // The change is measured before the preference is written; after the write,
                    // both sides would always match.
                    boolean wifiCheckboxChanged = wifiCheckbox.isChecked() != PressApp.instance.getUserPreferences().isDataAccessWifi();
                    UserPreferences p = PressApp.instance.getUserPreferences();
                    StringUtils.putBoolean(p.prefs, "data_access_wifi", wifiCheckbox.isChecked());
                    // Marking the issue confirmed makes later calls for it skip the dialog.
                    issue.wifiConfirmed = true;
                    if (wifiCheckboxChanged) {
                        // The catalog is told to refresh only when the wifi-only choice actually
                        // changed.
                        EventBus.instance.subject.post(new MyLibraryCatalog.CatalogChangedEvent());
                    }
                    if (onProceed != null) {
                        try {
                            // Failures in the callback are printed and reported, never rethrown
                            // into the dialog.
                            onProceed.run();
                        } catch (Throwable e) {
                            e.printStackTrace();
                            PressApp.instance.errorReporter.log(e);
                        }
                    }
                });
                wifiDialog = b.create();
                wifiDialog.show();
                shown = true;
            }
        }
        // Every path that showed no dialog, including the early ones above, runs onProceed at
        // once.
        if (!shown && onProceed != null) {
            try {
                onProceed.run();
            } catch (Throwable e) {
                e.printStackTrace();
                PressApp.instance.errorReporter.log(e);
            }
        }
        return shown;
    }

    @Override
    public void setTitle(int titleId) {
        super.setTitle(titleId);
        // The title is copied to the support action bar too, when one exists.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(titleId);
        }
    }

    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(title);
        }
    }

    public final void setScreenKeepOn(boolean keepOn) {
        // Repeated calls with the same value do nothing, so callers must pass false first to force
        // the timer to be rescheduled.
        if (keepOn == screenKeepOn) {
            return;
        }
        screenKeepOn = keepOn;
        AppUtils.getMainHandler().removeCallbacks(sleepCheck);
        // The flag is cleared and any pending check removed before deciding, so turning it off
        // needs no other step.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        if (keepOn) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            // With sleep disabled, the flag is set but no check is posted, so the screen never
            // times out.
            if (!PressApp.instance.getAccountState().sleepConfig.sleepDisabled) {
                AppUtils.getMainHandler().postDelayed(sleepCheck, getRemainingSleepTime());
            }
        }
    }

    public static long getSleepDelay(SleepTimerActivity a) {
        return a.getSleepDuration();
    }

    public static void resetSleepTimer(SleepTimerActivity a) {
        a.resetSleepTimer();
    }

    /**
     * Adds a postpone-sleep row only when sleep is supported and not disabled in the account
     * config.
     */
    public void addPostponeSleepOption(PagesPopupMenu menu, List<PopupMenuItem> rows) {
        if (isSleepSupported()) {
            if (!PressApp.instance.getAccountState().sleepConfig.sleepDisabled) {
                PopupMenuItem sleepPopup = new PopupMenuItem(0, DrawableIds.am_sleep, getString(StringIds.postpone_sleep),
                        null, false, new PopupMenuItem.RowClickListener() {
                    @Override
                    public void onClick(View v, PopupMenuItem item, int position) {
                        menu.dismiss();
                        AlertDialog.Builder b = new AlertDialog.Builder(SleepTimerActivity.this, StyleIds.Theme_Pressreader_Info_Dialog_Alert);
                        b.setTitle(StringIds.postpone_sleep);
                        CharSequence[] labels = PressApp.instance.getUserPreferences().getPostponeSleepLabels();
                        int checkedIndex = PressApp.instance.getUserPreferences().getPostponeSleepIndex();
                        DialogInterface.OnClickListener onSelect = new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                UserPreferences p = PressApp.instance.getUserPreferences();
                                // Entry `which` of the options array is the new timeout, so labels
                                // and options must share order and length; it is kept in memory
                                // and in the "postpone_sleep" preference.
                                long delay = p.postponeSleep = UserPreferences.POSTPONE_SLEEP_OPTIONS[which];
                                p.prefs.edit().putLong("postpone_sleep", delay).apply();
                                SleepTimerActivity.resetSleepTimer(SleepTimerActivity.this);
                                // Forcing false first defeats the same-value early return, so the
                                // true call reposts sleepCheck with the new remaining time.
                                setScreenKeepOn(false);
                                setScreenKeepOn(getSleepDuration() > 0);
                            }
                        };
                        // single-choice list with the current option checked
                        b.setSingleChoiceItems(labels, checkedIndex, onSelect);
                        b.setNegativeButton(StringIds.btn_cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        b.create().show();
                    }
                });
                // The row shows the label of the currently saved option as its count text.
                sleepPopup.countText = StringUtils.newBuilder("")
                        .append((Object) PressApp.instance.getUserPreferences().getPostponeSleepLabels()[
                                PressApp.instance.getUserPreferences().getPostponeSleepIndex()])
                        .toString();
                rows.add(sleepPopup);
            }
        }
    }
}
