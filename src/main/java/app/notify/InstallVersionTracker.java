package app.notify;

import app.di.providers.AppComponentImpl;
import app.di.providers.PressApp;
import app.article.util.UserPreferences;
import app.util.text.StringUtils;

public class InstallVersionTracker {
    public int launchCount;
    public long installTime;
    public UserPreferences prefs;
    /** The same preferences as prefs, under the name the activities' start/stop counting uses. */
    public UserPreferences userPreferences;
    /** Started activities; the first start opens a foreground session. */
    public int startedCount;
    /** When the current foreground session began (ms), 0 before the first. */
    public long sessionStart;

    public static volatile InstallVersionTracker instance;

    public static InstallVersionTracker getInstance() {
        if (instance == null) {
            synchronized (InstallVersionTracker.class) {
                if (instance == null) {
                    instance = new InstallVersionTracker();
                }
            }
        }

        return instance;
    }

    /**
     * The stored value is pipe-separated with the account id first. Version info is re-saved when
     * the value is blank or its account differs. PressApp.instance.component must be an
     * AppComponentImpl.
     */
    public InstallVersionTracker() {
        prefs = ((AppComponentImpl) PressApp.instance.component).userPreferencesProvider.get();
        userPreferences = prefs;
        String currentInstallInfo = prefs.preferences.getString("current_version_installed_time", null);
        if (!StringUtils.isBlank(currentInstallInfo)) {
            String[] parts = currentInstallInfo.split("\\|");
            if (!prefs.getAccountId().equals(parts[0])) {
                prefs.saveCurrentVersionInfo();
            }
        } else {
            prefs.saveCurrentVersionInfo();
        }
    }
}
