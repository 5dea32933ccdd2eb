/*
 * Builds the general settings screen in code and holds the dialogs it opens. addPreferences
 * creates the start screen list, tips, auto-cleanup, storage and several checkbox entries, adding
 * some only when account visibility flags or device state allow, and each entry writes its change
 * straight into the user preferences. The cleanup dialog uses CleanupOptions to map rows to day
 * counts. The storage dialog gathers StorageLocation candidates, removes overlapping ones and
 * shows the rest through StorageListAdapter; a chosen row goes through selectStorage, which either
 * saves it at once or asks whether to move existing issues. showStorageSummary keeps the storage
 * entry's text in step with the saved directory.
 */
package app.settings;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.StatFs;
import android.text.TextUtils;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.preference.CheckBoxPreference;
import androidx.preference.ListPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceGroup;
import androidx.preference.PreferenceScreen;

import app.article.util.AccountState;
import app.article.util.ArticleUtils;
import app.article.util.UserPreferences;
import app.core.StringResourceIds;
import app.core.StyleRes;
import app.di.providers.PressApp;
import app.feed.menu.PopupMenuItem;
import app.notify.Box;
import app.notify.StorageHelper;
import app.util.StringUtils;
import app.util.io.IoUtils;

import java.io.File;
import java.util.ArrayList;

public class SettingsFragment2 extends androidx.preference.PreferenceFragmentCompat
{
    /**
     * Row model for the cleanup dialog. dayLabels has one more slot than dayValues: slot 0 is for
     * never and slot k labels dayValues[k - 1]. Label positions therefore match dialog rows and
     * CleanupChoiceListener's mapping.
     */
    public static class CleanupOptions
    {
        public final int[] dayValues = new int[]{3, 7, 14, 30, 60};
        public final String[] dayLabels = new String[dayValues.length + 1];

        public CleanupOptions() {
            dayLabels[0] = PressApp.instance.appContext.getString(StringResourceIds.cleanup_never);
            int ind = 1;
            for (int days : dayValues) {
                dayLabels[ind++] = PressApp.instance.appContext.getString(StringResourceIds.keep_back_issues, days);
            }
        }

        /**
         * Returns the dialog row for a stored day count: 14 gives 3, and any value not in
         * dayValues, such as -1 or 10, gives 0, the never row.
         */
        public int indexForDays(int days) {
            int index = 1;
            for (int i : dayValues) {
                if (i == days) {
                    return index;
                }
                index++;
            }
            return 0;
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        PressApp.instance.analytics.trackScreen(getActivity(), "General");
    }

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey)
    {
        PreferenceScreen root = getPreferenceManager().createPreferenceScreen(getActivity());
        addPreferences(getActivity(), root);
        setPreferenceScreen(root);
    }

    /**
     * Preselects the row for the stored cleanup value; the row listener saves the choice and the
     * Cancel button only dismisses.
     */
    public static void showCleanupDialog(final androidx.fragment.app.FragmentActivity context, final Preference preference) {
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(context, StyleRes.Theme_Pressreader_Info_Dialog_Alert);
        builder.setTitle(StringResourceIds.pref_cleanup);

        CleanupOptions options = new CleanupOptions();
        builder.setSingleChoiceItems(options.dayLabels, options.indexForDays(PressApp.instance.getUserPreferences().getAutoCleanup()),
                new CleanupChoiceListener(options, preference, context));

        builder.setNegativeButton(StringResourceIds.btn_cancel, new DismissListener());
        builder.show();
    }

    /**
     * A null selectedDir means the default location, shown by its label rather than a path.
     */
    public static void showStorageSummary(Preference preference) {
        File file = PressApp.instance.getUserPreferences().selectedDir;
        if (file != null) {
            preference.setSummary(file.getAbsolutePath());
        } else {
            preference.setSummary(PressApp.instance.appContext.getString(StringResourceIds.default_storage));
        }
    }

    /**
     * Lists candidate storage locations with free and total space and a check mark on the one in
     * use, then hands clicks to StorageChoiceListener. Always returns true.
     */
    public static boolean showStorageDialog(final androidx.fragment.app.FragmentActivity context, final Preference preference) {

        final androidx.appcompat.app.AlertDialog.Builder builder =
                new androidx.appcompat.app.AlertDialog.Builder(context, StyleRes.Theme_Pressreader_Info_Dialog_Alert);
        builder.setTitle(StringResourceIds.data_storage_path);

        final File defaultDir = StorageHelper.getDataDirectory(true);

        ArrayList<PopupMenuItem> items = new ArrayList<>();
        ArrayList<StorageLocation> locations = new ArrayList<>();
        // The default location comes first and is flagged isDefault, so the overlap pass below
        // keeps it over any candidate nested in it.
        locations.add(new StorageLocation(defaultDir, defaultDir, PressApp.instance.appContext.getString(StringResourceIds.default_storage)));
        locations.get(0).isDefault = true;

        File[] dirs = PressApp.instance.appContext.getExternalFilesDirs(null);
        if (dirs != null && dirs.length > 0) {
            for (File d : dirs) {
                if (d != null) {
                    // An external files directory counts only if it reports free space. Its
                    // candidate targets a subfolder named by storageDirName, while the directory
                    // itself is the root measured for space.
                    if (StorageHelper.getAvailableBytes(d) > 0) {
                        File dd = new File(d, StorageHelper.storageDirName);
                        locations.add(new StorageLocation(dd, d, d.getAbsolutePath()));
                    }
                }
            }
        }

        File currentDir = PressApp.instance.getUserPreferences().selectedDir;
        // A custom saved directory is added as a candidate too. Without one, the default directory
        // stands for the current location when marking the checked row.
        if (currentDir != null) {
            locations.add(new StorageLocation(currentDir, currentDir, currentDir.getAbsolutePath()));
        } else {
            currentDir = defaultDir;
        }

        // drop every location that overlaps one listed before it
        for (int i = 1; i < locations.size(); ) {
            StorageLocation loc = locations.get(i);
            boolean merged = false;
            // Compares against every earlier survivor. Because equals treats nested paths as the
            // same place, a candidate inside the default directory is dropped in favour of the
            // default entry.
            for (int j = i - 1; j >= 0; j--) {
                if (loc.equals(locations.get(j))) {
                    merged = true;
                    locations.remove(i);
                    break;
                }
            }
            // i advances only when nothing was removed, since a removal shifts the next candidate
            // into slot i.
            if (!merged) {
                i++;
            }
        }

        // Built from the current directory, so the overlap test marks as checked whichever listed
        // location contains it or is contained in it.
        StorageLocation currentLocation = new StorageLocation(currentDir, currentDir, currentDir.getAbsolutePath());

        for (int i = 0; i < locations.size(); i++) {
            StorageLocation location = locations.get(i);

            // Space is measured on root rather than dir; a root that does not exist counts 0 total
            // bytes.
            long free = StorageHelper.getAvailableBytes(location.root);

            File f = location.root;
            long totalBytes;
            if (f.exists()) {
                StatFs fs = new StatFs(f.getPath());
                // Total size is block count times block size, both longs, so large volumes do not
                // overflow an int.
                totalBytes = fs.getBlockCountLong() * fs.getBlockSizeLong();
            } else {
                totalBytes = 0L;
            }

            PopupMenuItem item = new PopupMenuItem();
            items.add(item);
            item.tag = location;
            item.checked = currentLocation.equals(location);
            // The free-of-total line is set only when both sizes are known; otherwise countText is
            // left unset.
            if (free > 0 && totalBytes > 0) {
                item.countText = PressApp.instance.appContext.getString(StringResourceIds.free_of_total, IoUtils.formatSize(free), IoUtils.formatSize(totalBytes));
            }
            item.title = location.label;

            if (!location.isDefault) {
                // Non-default rows are selectable only with at least 104857600 bytes (100 × 1024 ×
                // 1024) free and a root that exists and can be read and written. The default row
                // keeps the item's initial enabled value.
                item.enabled = free >= 104857600L && f.exists() && f.canRead() && f.canWrite();
            }
        }

        // The same items list backs the adapter and the listener, so a click position indexes the
        // row that was drawn.
        final StorageListAdapter adapter = new StorageListAdapter(items, context);
        StorageChoiceListener listener = new StorageChoiceListener(adapter, context, preference, items);

        AlertDialog.Builder params = builder;
        params.setAdapter(adapter,
                listener);

        builder.setNegativeButton(StringResourceIds.btn_cancel, new DismissDialogListener());
        builder.show();
        return true;
    }

    /**
     * Choosing the default location stores null rather than its path. With no local issues the
     * choice is saved at once. Otherwise a dialog asks whether to move them: Yes saves and moves,
     * No saves without moving, and Cancel changes nothing.
     */
    public static void selectStorage(final Activity activity, final Preference preference, StorageLocation location) {
        File file = location.isDefault ? null : location.dir;
        if (((ArrayList)PressApp.instance.getLocalIssues().getItems()).isEmpty()) {
            PressApp.instance.getUserPreferences().setSelectedDir(file);
            showStorageSummary(preference);
        } else {
            androidx.appcompat.app.AlertDialog.Builder builder =
                    new androidx.appcompat.app.AlertDialog.Builder(activity, StyleRes.Theme_Pressreader_Info_Dialog_Alert);

            builder.setTitle(StringResourceIds.data_storage_path);
            // The message ends with the chosen location's label on its own line.
            String message = PressApp.instance.appContext.getString(StringResourceIds.do_you_want_move_files) + "\n" + location.label;
            builder.setMessage(message);
            builder.setPositiveButton(StringResourceIds.btn_yes, new MoveStorageListener(file, preference, activity));
            builder.setNegativeButton(StringResourceIds.btn_no, new SkipMoveListener(file, preference));
            builder.setNeutralButton(StringResourceIds.btn_cancel, new NoOpClickListener());
            builder.create().show();
        }
    }

    public static void showTipsDialog(androidx.fragment.app.FragmentActivity context) {
        // One Box, starting false, is shared by the Yes and No listeners, so only the first
        // handled button acts.
        Box box = new Box<>(false);
        androidx.appcompat.app.AlertDialog.Builder builder =
                new androidx.appcompat.app.AlertDialog.Builder(context, StyleRes.Theme_Pressreader_Info_Dialog_Alert);
        builder.setCancelable(true);

        builder.setTitle(summaryText(context));
        builder.setMessage(context.getString(StringResourceIds.dlg_show_tips));
        builder.setPositiveButton(StringResourceIds.btn_yes, new TipsConfirmListener(context, box));
        builder.setNegativeButton(StringResourceIds.btn_no, new TipsCancelListener(context, box));
        builder.show();
    }

    /**
     * For custom brands, the literal word Newsstand in the tips title is replaced by the account's
     * brand name. The same text titles both the preference and the tips dialog.
     */
    public static String summaryText(androidx.fragment.app.FragmentActivity context) {
        String text = context.getString(StringResourceIds.pref_tips);
        AccountState account = PressApp.instance.getAccountState();
        if (account.brand.customBrand) {
            text = text.replace("Newsstand", account.brandName);
        }
        return text;
    }

    public static void addPreferences(final androidx.fragment.app.FragmentActivity context, PreferenceGroup root) {
        final AccountState account = PressApp.instance.getAccountState();

        // The start screen list stores one of the fixed values below under the key
        // user_start_activity; the labels are localized but the values are not.
        ListPreference start = new ListPreference(context, null);
        start.setTitle(context.getString(StringResourceIds.start_screen));
        start.setIconSpaceReserved(false);

        String[] entries;
        String[] values;
        String startValue;
        // The For You entry is offered only when the feed config enables it, giving four rows
        // instead of three.
        if (account.feedConfig.showForYou) {
            entries =
                    new String[]{
                            context.getString(StringResourceIds.downloaded),
                            context.getString(StringResourceIds.for_you),
                            context.getString(StringResourceIds.local_store_title),
                            context.getString(StringResourceIds.my_publications)
                    };
            values =
                    new String[]{
                            "MyLibrary",
                            "Newsfeed",
                            "LocalStore",
                            "LocalStore|Favorites"
                    };
        } else {
            entries =
                    new String[]{
                            context.getString(StringResourceIds.downloaded),
                            context.getString(StringResourceIds.local_store_title),
                            context.getString(StringResourceIds.my_publications)
                    };
            values =
                    new String[]{
                            "MyLibrary",
                            "LocalStore",
                            "LocalStore|Favorites"
                    };
        }

        final String[] titleArray = entries;
        final String[] valueArray = values;

        startValue = PressApp.instance.getUserPreferences().getUserStartActivity();
        for (int i = 0; i < entries.length; i++) {
            if (values[i].equals(startValue)) {
                start.setSummary(entries[i]);
                break;
            }
        }

        // When the stored value is not among the offered ones, for example Newsfeed while For You
        // is hidden, the summary and default fall back to Downloaded and MyLibrary.
        if (TextUtils.isEmpty(start.getSummary())) {
            start.setSummary(context.getString(StringResourceIds.downloaded));
            startValue = "MyLibrary";
        }

        start.setKey("user_start_activity");
        start.setEntries(entries);
        start.setEntryValues(values);
        start.setDefaultValue(startValue);
        start.setDialogTitle(context.getString(StringResourceIds.select_start_screen));

        // Writes the new value and resets user_start_activity_ask to 0 in one edit, then shows the
        // matching label. Returning true lets the list preference accept the value too.
        Preference.OnPreferenceChangeListener listener = new Preference.OnPreferenceChangeListener() {
            public boolean onPreferenceChange(Preference preference, Object value) {
                String startValue = (String) value;
                PressApp.instance.getUserPreferences().defaultPrefs.edit().putString("user_start_activity", startValue).putInt("user_start_activity_ask", 0).apply();
                for (int i = 0; i < titleArray.length; i++) {
                    if (valueArray[i].equals(startValue)) {
                        preference.setSummary(titleArray[i]);
                        break;
                    }
                }
                return true;
            }
        };

        start.setOnPreferenceChangeListener(listener);
        // The start screen entry is built for every account but shown only for non-custom brands.
        if (!account.brand.customBrand) {
            root.addPreference(start);
        }

        Preference tips = new Preference(context, null);
        tips.setTitle(summaryText(context));
        tips.setIconSpaceReserved(false);
        tips.setSummary(context.getString(StringResourceIds.pref_tips_summary));
        tips.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            public boolean onPreferenceClick(Preference preference) {
                showTipsDialog(context);
                return true;
            }
        });

        if (account.visibility.showTips) {
            root.addPreference(tips);
        }

        Preference cleanup = new Preference(context, null);
        cleanup.setTitle(StringResourceIds.pref_cleanup);
        cleanup.setIconSpaceReserved(false);

        // Any stored value below 1, such as the -1 written for never, shows the never text;
        // otherwise the day count is formatted into the keep-back-issues text.
        int days = PressApp.instance.getUserPreferences().getAutoCleanup();
        String summary;
        if (days < 1) {
            summary = context.getString(StringResourceIds.cleanup_never);
        } else {
            summary = context.getString(StringResourceIds.keep_back_issues, days);
        }
        cleanup.setSummary(summary);
        cleanup.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            public boolean onPreferenceClick(Preference preference) {
                showCleanupDialog(context, preference);
                return true;
            }
        });

        root.addPreference(cleanup);

        Preference storage = new Preference(context, null);
        storage.setTitle(StringResourceIds.data_storage_path);
        storage.setIconSpaceReserved(false);
        // The summary is set here and again by the storage dialog's listeners through
        // showStorageSummary.
        showStorageSummary(storage);

        storage.setOnPreferenceClickListener(new GeneralSettingsClickListener(context));
        if (account.visibility.showStorage) {
            root.addPreference(storage);
        }

        CheckBoxPreference preference;
        preference = new CheckBoxPreference(context, null);
        preference.setTitle(StringResourceIds.pref_dataaccess);
        preference.setIconSpaceReserved(false);
        preference.setSummary(StringResourceIds.pref_dataaccess_caption);
        preference.setChecked(PressApp.instance.getUserPreferences().isDataAccessWifi());
        preference.setOnPreferenceChangeListener(
                new Preference.OnPreferenceChangeListener() {
                    @Override
                    public boolean onPreferenceChange(Preference preference, Object newValue) {
                        UserPreferences prefs = PressApp.instance.getUserPreferences();
                        boolean wifiOnly = (Boolean) newValue;
                        // Writes the data_access_wifi flag straight into the default preferences.
                        StringUtils.putBoolean(prefs.defaultPrefs, "data_access_wifi", wifiOnly);
                        return true;
                    }
                });
        root.addPreference(preference);

        preference = new CheckBoxPreference(context, null);
        preference.setTitle(StringResourceIds.pref_ixnotor);
        preference.setIconSpaceReserved(false);
        preference.setSummary(StringResourceIds.pref_ixnotor_caption);
        preference.setChecked(PressApp.instance.getUserPreferences().isIxnoTor());
        preference.setOnPreferenceChangeListener(
                new Preference.OnPreferenceChangeListener() {
                    @Override
                    public boolean onPreferenceChange(Preference preference, Object newValue) {
                        PressApp.instance.getUserPreferences().setIxnoTor((Boolean) newValue, true);
                        return true;
                    }
                });
        if (account.visibility.showIxnoTor) {
            root.addPreference(preference);
        }

        // The internal-memory checkbox appears only when external storage is not writable.
        if (!StorageHelper.externalWritable) {
            preference = new CheckBoxPreference(context, null);
            preference.setTitle(StringResourceIds.pref_storage);
            preference.setIconSpaceReserved(false);
            preference.setSummary(StringResourceIds.pref_storage_summary);
            preference.setChecked(PressApp.instance.getUserPreferences().isUseInternalMemory());
            preference.setOnPreferenceChangeListener(
                    new Preference.OnPreferenceChangeListener() {
                        @Override
                        public boolean onPreferenceChange(Preference preference, Object newValue) {
                            PressApp.instance.getUserPreferences().setUseInternalMemory((Boolean) newValue);
                            return true;
                        }
                    });
            root.addPreference(preference);
        }

        boolean publicationMenuAvailable = false;
        // The publications menu option appears only when a SettingsMenuFragment is among the
        // activity's current fragments and the screen is normal size or larger. The exact class is
        // compared, so subclasses do not count.
        for (Fragment f : context.getSupportFragmentManager().getFragments()) {
            if (f != null && f.getClass() == SettingsMenuFragment.class) {
                publicationMenuAvailable = true;
            }
        }

        if (ArticleUtils.isNormalOrLarger() && publicationMenuAvailable) {

            preference = new CheckBoxPreference(context, null);
            preference.setTitle(StringResourceIds.publications_menu);
            preference.setIconSpaceReserved(false);
            preference.setSummary(StringResourceIds.scroll_back_to_open_menu);

            preference.setChecked(PressApp.instance.getUserPreferences().showAccordionAuto);
            preference.setOnPreferenceChangeListener(
                    new Preference.OnPreferenceChangeListener() {
                        @Override
                        public boolean onPreferenceChange(Preference preference, Object newValue) {
                            UserPreferences prefs = PressApp.instance.getUserPreferences();
                            // Updates the in-memory showAccordionAuto field and persists the same
                            // value under show_accordion_auto, so both agree.
                            boolean show = prefs.showAccordionAuto = (Boolean)newValue;
                            StringUtils.putBoolean(prefs.defaultPrefs, "show_accordion_auto", show);
                            return true;
                        }
                    });
            root.addPreference(preference);
        }
    }

    /**
     * Candidate storage place. dir is where data would go, root is the directory measured for
     * space, label is the row title and isDefault marks the built-in location.
     */
    public static class StorageLocation
    {
        public boolean isDefault;
        public File dir;
        public File root;
        public String label;

        public StorageLocation(File dir, File root, String label) {
            this.dir = dir;
            this.root = root;
            this.label = label;
        }

        /**
         * True when the two files are equal or either absolute path starts with the other, as with
         * a directory and a subfolder inside it.
         */
        public static boolean isNested(File one, File other) {
            return one.equals(other) || one.getAbsolutePath().startsWith(other.getAbsolutePath()) || other.getAbsolutePath().startsWith(one.getAbsolutePath());
        }

        @Override
        public boolean equals(Object o) {
            // super.equals is identity, so the same object matches at once.
            if (super.equals(o)) {
                return true;
            }

            StorageLocation that = (StorageLocation) o;
            if (that != null) {
                // Two locations are equal when any pairing of their dir and root nests, so
                // overlapping places count as one for de-duplication and for the check mark.
                return isNested(dir, that.dir) || isNested(root, that.root) || isNested(dir, that.root) || isNested(root, that.dir);
            }
            return false;
        }
    }
}
