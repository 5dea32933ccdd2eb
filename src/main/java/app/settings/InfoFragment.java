/*
 * Builds the information settings screen with a feedback entry and a version entry that shows the
 * app name and version. The version entry's listener shares a list of tap times with
 * handleVersionTap, which flips the static debugMode flag after three quick taps and recreates the
 * activity. sendLogs packs the logs on an IO thread and hands the result to FileSaveConsumer on
 * the main thread. Failures go to FeedbackErrorHandler.
 */
package app.settings;

import android.content.Context;
import android.os.Bundle;

import androidx.preference.Preference;
import androidx.preference.PreferenceGroup;
import androidx.preference.PreferenceScreen;

import app.core.ScreenNavigator;
import app.core.StringResourceIds;
import app.di.providers.PressApp;
import app.notify.logging.LogPacker;
import app.util.text.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class InfoFragment extends androidx.preference.PreferenceFragmentCompat
{
    /**
     * Process-wide flag flipped by the version taps and kept only in memory.
     */
    public static boolean debugMode;

    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);
        PressApp.instance.analytics.trackScreen(getActivity(), "Information");
    }

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey)
    {
        PreferenceScreen root = getPreferenceManager().createPreferenceScreen(getActivity());
        addPreferences(getActivity(), root);
        setPreferenceScreen(root);
    }

    /**
     * Static and takes any group, so the entries can be added outside this fragment. Each call
     * creates a fresh tap list, held by that call's version listener.
     */
    public static void addPreferences(androidx.fragment.app.FragmentActivity context, PreferenceGroup root)
    {
        final List<Long> taps = new ArrayList<>();

        Preference preference = new Preference(context, null);
        preference.setTitle(StringResourceIds.pref_feedback);
        preference.setIconSpaceReserved(false);
        preference.setSummary(StringResourceIds.pref_feedback_summary);
        preference.setOnPreferenceClickListener(new InformationClickListener(context));
        root.addPreference(preference);

        preference = new Preference(context, null);
        preference.setTitle(StringResourceIds.pref_version);
        preference.setSummary(PressApp.instance.appContext.getString(StringResourceIds.pref_version_caption, PressApp.instance.appContext.getString(StringResourceIds.app_name), PressApp.instance.deviceInfo.versionName));
        preference.setIconSpaceReserved(false);
        preference.setOnPreferenceClickListener(new ListItemClickListener(taps, context));
        root.addPreference(preference);
    }

    public static boolean sendLogs(androidx.fragment.app.FragmentActivity context, Preference preference)
    {
        StringUtils.subscribeOnIo(io.reactivex.Single.fromCallable(new LogPacker())).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new FileSaveConsumer(context), new FeedbackErrorHandler(context));
        // Returns true as soon as the work is scheduled; the packing and saving finish later.
        return true;
    }

    public static boolean handleVersionTap(List<Long> taps, androidx.fragment.app.FragmentActivity context, Preference preference)
    {
        // Only the three newest timestamps are kept, so a fourth tap drops the oldest.
        taps.add(System.currentTimeMillis());
        while (taps.size() > 3) {
            taps.remove(0);
        }

        // three taps averaging at most two seconds apart toggle debug mode
        if (taps.size() >= 3) {
            // The span of the three taps is divided by the 2 gaps between them. Taps at 0, 2500 and
            // 5000 ms give 5000 / 2 = 2500, which does not toggle the mode.
            float dtAvg = 1.0f * Math.abs(taps.get(0) - taps.get(taps.size() - 1)) / (taps.size() - 1);
            if (dtAvg <= 2000) {
                // The list is cleared so the next toggle needs three fresh taps. The entry is
                // disabled until the recreated activity rebuilds the screen.
                taps.clear();
                debugMode = !debugMode;
                preference.setEnabled(false);
                ScreenNavigator.getRouterFromContext(context).getActivity().recreate();
            }
        }

        // Returns false whether or not the mode changed.
        return false;
    }

}
