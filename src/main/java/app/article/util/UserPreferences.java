/*
 * Holds the user's settings in four SharedPreferences files: the main file named by
 * AccountState.PREFS_NAME, which is reachable under several field names, plus the tips,
 * newspaper_view and state files. A few values that are read often are copied into fields when the
 * object is built and copied again by reset. The other getters read the file on each call and fall
 * back to a literal or to a default from the AccountState configuration. Setters write back with
 * apply, and changing the auto-delivery flag posts an event on the shared bus.
 */
package app.article.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.text.TextUtils;

import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;

import app.core.StringResourceIds;
import app.events.EventBus;
import app.event.IxnoTorChanged;
import app.di.providers.PressApp;
import app.util.StringUtils;

import java.io.File;
import java.util.List;

public class UserPreferences {

    /**
     * Sleep-postponement choices in milliseconds, where 0 means the system setting.
     * getPostponeSleepIndex and getPostponeSleepLabels both walk this array, so its order sets the
     * order of the labels.
     */
    public static final long[] POSTPONE_SLEEP_OPTIONS = {0, 15000, 30000, 60000, 120000, 300000};
    /**
     * Computed once at class initialization from ArticleUtils.cachedPageCount; a later change to
     * that count does not change this default.
     */
    public static final boolean SHOW_ACCORDION_DEFAULT = ArticleUtils.cachedPageCount > 3;

    public final Context context;
    public final AccountState appConfig;
    /**
     * True when the app is built with the debuggable flag; isDebugMode uses it as its default.
     */
    public final boolean debuggable;

    public final SharedPreferences defaultPrefs;
    /**
     * The main preference file under the other names its readers use.
     */
    public final SharedPreferences preferences;
    public final SharedPreferences prefs;
    public final SharedPreferences settings;
    /**
     * Per-tip flags: a stored true under a tip key hides that tip in shouldShowTip and
     * appendUnique.
     */
    public final SharedPreferences tipsPrefs;
    /**
     * Per-title layout flags, keyed by a prefix followed by the cid. A key is stored only when its
     * value is true and is removed otherwise.
     */
    public final SharedPreferences newspaperViewPrefs;
    /**
     * Onboarding and banner state; clearOnboardingState removes three of its keys.
     */
    public final SharedPreferences statePrefs;

    public boolean highlightFullScreen;
    public String pushId;
    /**
     * Milliseconds, matched against POSTPONE_SLEEP_OPTIONS. The default 300000 is the last option,
     * index 5.
     */
    public long postponeSleep;
    public boolean singleTapZoom;
    public File selectedDir;
    public boolean showAccordionAuto;
    /** Whether screens draw under a translucent status bar (the page viewer's side panel then leaves it room). */
    public boolean translucentStatusBar;
    /** The user's region: the country of the device locale. */
    public final Region region = new Region(java.util.Locale.getDefault().getCountry());

    public UserPreferences(Context context, AccountState appConfig) {
        this.context = context;
        this.appConfig = appConfig;
        // A bitmask test that is nonzero only when FLAG_DEBUGGABLE is set in the application
        // flags.
        debuggable = (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        defaultPrefs = context.getSharedPreferences(AccountState.PREFS_NAME, Context.MODE_PRIVATE);
        preferences = defaultPrefs;
        prefs = defaultPrefs;
        settings = defaultPrefs;
        tipsPrefs = context.getSharedPreferences("tips", Context.MODE_PRIVATE);
        newspaperViewPrefs = context.getSharedPreferences("newspaper_view", Context.MODE_PRIVATE);
        statePrefs = context.getSharedPreferences("state", Context.MODE_PRIVATE);

        highlightFullScreen = defaultPrefs.getBoolean("show_highlight_full_screen", true);
        pushId = defaultPrefs.getString("push_id", "");
        postponeSleep = defaultPrefs.getLong("postpone_sleep", 300000);
        // The stored value wins; the configuration's feature flag applies only when the key is
        // absent.
        singleTapZoom = defaultPrefs.getBoolean("single_tap_zoom", appConfig.features.singleTapZoom);

        String selectedDirStr = defaultPrefs.getString("selected_dir", "");
        // An empty or missing path leaves selectedDir null rather than a File with an empty path.
        selectedDir = TextUtils.isEmpty(selectedDirStr) ? null : new File(selectedDirStr);
        showAccordionAuto = defaultPrefs.getBoolean("show_accordion_auto", SHOW_ACCORDION_DEFAULT);
    }

    /** Reads the values kept in fields again, after the stored settings were cleared. */
    public void reset() {
        // Uses the same keys and defaults as the constructor. The two must stay in step, or reset
        // would restore different values.
        highlightFullScreen = defaultPrefs.getBoolean("show_highlight_full_screen", true);
        pushId = defaultPrefs.getString("push_id", "");
        postponeSleep = defaultPrefs.getLong("postpone_sleep", 300000);
        singleTapZoom = defaultPrefs.getBoolean("single_tap_zoom", appConfig.features.singleTapZoom);
        String selectedDirStr = defaultPrefs.getString("selected_dir", "");
        selectedDir = TextUtils.isEmpty(selectedDirStr) ? null : new File(selectedDirStr);
        showAccordionAuto = defaultPrefs.getBoolean("show_accordion_auto", SHOW_ACCORDION_DEFAULT);
    }

    /** The installed app's version name; empty when the package manager does not know it. */
    public String getAppVersion() {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (android.content.pm.PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public final String getAccountId() {
        // Reads the app singleton, not these preferences, so PressApp.instance must be set first;
        // saveCurrentVersionInfo depends on this.
        return PressApp.instance.deviceIdentity.prefixedId;
    }

    public boolean shouldShowTip(String tipKey) {
        // An unknown key reads false, so every tip shows until its key is stored as true.
        return !tipsPrefs.getBoolean(tipKey, false);
    }

    public String getServerMode() {
        return defaultPrefs.getString("debug_mode.server_mode", "Productive");
    }

    public NewspaperFilter.Sort getLocalStoreSort() {
        // Falls back in three steps: the stored sort name, then the name in the
        // local_store_sort_by resource, then Rate. For a name with no matching Sort constant,
        // valueOf throws; the catch prints the error and the next step runs.
        NewspaperFilter.Sort result = null;
        // An empty stored string counts as absent, just like a missing key.
        if (defaultPrefs.contains("localstore_sort") && !TextUtils.isEmpty(defaultPrefs.getString("localstore_sort", ""))) {
            try {
                result = NewspaperFilter.Sort.valueOf(defaultPrefs.getString("localstore_sort", ""));
            } catch (Throwable ex) {
                ex.printStackTrace();
            }
        }

        if (result == null) {
            try {
                result = NewspaperFilter.Sort.valueOf(context.getString(StringResourceIds.local_store_sort_by));
            } catch (Throwable ex) {
                ex.printStackTrace();
            }
        }

        if (result == null) {
            result = NewspaperFilter.Sort.Rate;
        }

        return result;
    }

    public void setSaveOfflinePostDraft(boolean value) {
        StringUtils.putBoolean(defaultPrefs, "save_offline_post_draft", value);
    }

    public int getPlaybackRate() {
        return defaultPrefs.getInt("playback_rate_v2", 100);
    }

    public int getPostponeSleepIndex() {
        // A linear search for the stored value. Any value not in the options, for example 45000,
        // maps to index 0, which is the system setting.
        for (int i = 0; i < POSTPONE_SLEEP_OPTIONS.length; i++) {
            if (POSTPONE_SLEEP_OPTIONS[i] == postponeSleep) {
                return i;
            }
        }
        return 0;
    }

    public CharSequence[] getPostponeSleepLabels() {
        CharSequence[] postponeSleepLabels = new CharSequence[POSTPONE_SLEEP_OPTIONS.length];
        for (int i = 0; i < POSTPONE_SLEEP_OPTIONS.length; i++) {
            // 0 gets the system label. Other values get seconds below a minute and whole minutes
            // above that. For example, 15000 becomes 15 seconds, 60000 becomes 1 and takes the
            // singular label, and 120000 becomes 120 seconds, which is 2 minutes.
            if (POSTPONE_SLEEP_OPTIONS[i] == 0) {
                postponeSleepLabels[i] = context.getString(StringResourceIds.postpone_sleep_system);
            } else {
                long seconds = POSTPONE_SLEEP_OPTIONS[i] / 1000;
                if (seconds < 60) {
                    postponeSleepLabels[i] = context.getString(StringResourceIds.seconds, seconds);
                } else {
                    // Integer division drops the remainder, so 90000 would label as 1 minute.
                    int minutes = (int) (seconds / 60);
                    if (minutes == 1) {
                        postponeSleepLabels[i] = context.getString(StringResourceIds.minutes_one);
                    } else {
                        postponeSleepLabels[i] = context.getString(StringResourceIds.minutes, minutes);
                    }
                }
            }
        }
        return postponeSleepLabels;
    }

    public String getUserStartActivity() {
        // The default depends on account type: type 0 gives Newsfeed and any other type gives
        // MyLibrary.
        String userStartActivity = defaultPrefs.getString("user_start_activity",
                appConfig.user.accountType == 0 ? "Newsfeed" : "MyLibrary");
        // A null, or any value that does not start with one of the three known screen names,
        // becomes LocalStore. A prefix match is enough, so longer names that begin with MyLibrary
        // pass through unchanged.
        return userStartActivity == null || !(userStartActivity.startsWith("Newsfeed")
                || userStartActivity.startsWith("MyLibrary")
                || userStartActivity.startsWith("LocalStore")) ? "LocalStore" : userStartActivity;
    }

    public int getTextViewScale() {
        return defaultPrefs.getInt("text_view_scale_native", 0);
    }

    public boolean isIxnoTor() {
        return defaultPrefs.getBoolean("auto_delivery", false);
    }

    /** Access without a subscription, as the app configuration's subscription block grants it (off unless set). */
    public boolean hasFreeAccess() {
        return appConfig.subscription.hasAccess;
    }

    /** The radio's name for the same access (off unless the configuration grants it). */
    public boolean hasAccess() {
        return hasFreeAccess();
    }

    public boolean isDebugMode() {
        // Defaults to the build's debuggable flag when no value was ever stored.
        return defaultPrefs.getBoolean("debug_mode", debuggable);
    }

    /** Whether the article tools show the comment icon bright even when it cannot be used; off unless set. */
    public boolean isCommentsHighlighted() {
        return defaultPrefs.getBoolean("comments_highlighted", false);
    }

    public boolean isUseInternalMemory() {
        return defaultPrefs.getBoolean("PressReader.UseInternalMemory", false);
    }

    public boolean isUseLocalTts() {
        return defaultPrefs.getBoolean("use_local_tts", appConfig.features.useLocalTts);
    }

    public boolean isNewArticleView() {
        // Both conditions must hold: the configuration enables the article view, and the stored
        // choice is true. The stored choice defaults to the resource parsed by parseBoolean, which
        // gives false for anything but "true" in any case. A stored true still yields false when
        // the configuration disables the view.
        return appConfig.articleView.enabled
                && defaultPrefs.getBoolean("new_article_view",
                Boolean.parseBoolean(appConfig.resources.getString(StringResourceIds.smart_flow_default)));
    }

    public boolean isOnboardingPassed() {
        return statePrefs.getBoolean("is_onboarding_passed", false);
    }

    /**
     * The flag that DeviceIdentity.initOnboardingFlags sets on a fresh install.
     */
    public boolean shouldShowOnboarding() {
        return statePrefs.getBoolean("need_show_onboarding", false);
    }

    public boolean isSmartZoom() {
        return defaultPrefs.getBoolean("smart_zoom", true);
    }

    public boolean isDataAccessWifi() {
        return defaultPrefs.getBoolean("data_access_wifi", true);
    }

    /** The launcher's name for clearOnboardingState, before sign-in starts onboarding again. */
    public void resetOnboarding(Context context) {
        clearOnboardingState();
    }

    public void clearOnboardingState() {
        // One editor, so the three removals are applied together.
        statePrefs.edit()
                .remove("show_onboarding_experiment_state")
                .remove("need_show_onboarding")
                .remove("is_onboarding_passed")
                .apply();
    }

    public final void saveCurrentVersionInfo() {
        // Stores the account id and the current time joined by a pipe. The two separate apply
        // calls are not committed as one unit.
        defaultPrefs.edit().putString("current_version_installed_time",
                getAccountId() + "|" + System.currentTimeMillis()).apply();
        defaultPrefs.edit().putLong("current_version_last_time_ask", 0).apply();
    }

    public int getAutoCleanup() {
        // When nothing is stored, the cleanup configuration supplies the default.
        return defaultPrefs.getInt("auto_cleanup", appConfig.cleanup.defaultAutoCleanup);
    }

    public void setPostOfflinePost(boolean b) {
        StringUtils.putBoolean(defaultPrefs, "post_offline_post", b);
    }

    public boolean isShowOnboardingExperiment() {
        return statePrefs.getBoolean("show_onboarding_experiment_state", false);
    }

    public void setUseInternalMemory(boolean value) {
        StringUtils.putBoolean(defaultPrefs, "PressReader.UseInternalMemory", value);
    }

    public void appendUnique(List<String> list, String[] array) {
        // A null or empty array leaves the list unchanged. Duplicates inside the array are added
        // once, because contains sees the items added earlier in the loop.
        if (array != null && array.length > 0) {
            for (String item : array) {
                if (!list.contains(item) && shouldShowTip(item)) {
                    list.add(item);
                }
            }
        }
    }

    public void setSinglePageMode(String cid, boolean value) {
        // isSinglePageMode reads this key back by plain concatenation, so the two match only if
        // newBuilder joins the prefix and cid with no separator.
        String key = StringUtils.newBuilder("single_page_mode_cid", cid);
        // False removes the key instead of storing false; a missing key reads false, so the result
        // is the same.
        if (value) {
            StringUtils.putBoolean(newspaperViewPrefs, key, true);
        } else {
            newspaperViewPrefs.edit().remove(key).apply();
        }
    }

    public void setRequestUserInfo(boolean value) {
        StringUtils.putBoolean(defaultPrefs, "request_user_info", value);
    }

    /** An external sign-in answered with directive "1": the user's info is to be asked for. */
    public void setDirectiveReceived(boolean value) {
        setRequestUserInfo(value);
    }

    public void setIxnoTor(boolean value, boolean isForce) {
        // Compared before the write, so the event fires only when the value actually changes.
        boolean changed = isIxnoTor() != value;
        // Once a forced call has set the manual flag, non-forced calls are ignored. For example,
        // setIxnoTor(true, true) followed by setIxnoTor(false, false) leaves auto_delivery true. A
        // forced call always writes.
        if(isForce || !defaultPrefs.getBoolean("auto_delivery_manually", false)) {
            defaultPrefs.edit()
                    .putBoolean("auto_delivery_manually", isForce)
                    .putBoolean("auto_delivery", value)
                    .apply();
            if(changed) {
                // Posted after apply, which updates the in-memory values at once, so listeners
                // that call isIxnoTor see the new value.
                EventBus.instance.subject.post(new IxnoTorChanged());
            }
        }
    }

    public void setOnboardingBannerDate(long date) {
        statePrefs.edit().putLong("start_show_try_onboarding_banner_date",
                date).apply();
    }

    public void setNeedShowOnboardingIntro(boolean value) {
        StringUtils.putBoolean(statePrefs, "need_show_onboarding_intro", value);
    }

    public void setAutoCleanup(int autoCleanup) {
        // Skips the write when the value matches the current one, including the configuration
        // default when no key is stored; in that case the key stays absent.
        if (autoCleanup != getAutoCleanup()) {
            StringUtils.putInt(defaultPrefs, "auto_cleanup", autoCleanup);
        }
    }

    public boolean isSinglePageMode(String cid) {
        return newspaperViewPrefs.getBoolean("single_page_mode_cid" + cid, false);
    }

    /** The reader's name for isSinglePageMode: the title's pages are shown one at a time. */
    public boolean showsCover(String cid) {
        return isSinglePageMode(cid);
    }

    public void setForceDoublePageMode(String cid, boolean value) {
        // Uses the same store-true-or-remove scheme as setSinglePageMode, under its own key
        // prefix.
        String key = StringUtils.newBuilder("force_double_page_mode_cid", cid);
        if (value) {
            StringUtils.putBoolean(newspaperViewPrefs, key, true);
        } else {
            newspaperViewPrefs.edit().remove(key).apply();
        }
    }

    public void setSelectedDir(File dir) {
        // The field changes first. A null removes the key, so the next load yields null again.
        selectedDir = dir;
        if (selectedDir != null) {
            defaultPrefs.edit().putString("selected_dir", selectedDir.getAbsolutePath()).apply();
        } else {
            defaultPrefs.edit().remove("selected_dir").apply();
        }
    }

    public void setBannerRotationDate(long lastBannerRotationDate) {
        statePrefs.edit().putLong("start_banner_rotation_date", lastBannerRotationDate).apply();
    }

    /**
     * The country code is read once, when UserPreferences is built, so a later change of locale is
     * not seen.
     */
    public static class Region {
        public final String countryCode;

        public Region(String countryCode) {
            this.countryCode = countryCode;
        }
    }
}
