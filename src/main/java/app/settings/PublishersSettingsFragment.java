/*
 * Builds the publishers section: one untitled entry whose summary formats the app name and a
 * mailto anchor into a resource string, rendered as HTML, and whose click opens an email chooser
 * addressed to the publishing address. The static builder fills any group, so it serves both this
 * fragment's own screen and the publishers category of SettingsFragment.
 */
package app.settings;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;

import androidx.preference.Preference;
import androidx.preference.PreferenceGroup;
import androidx.preference.PreferenceScreen;

import app.core.StringResourceIds;
import app.di.providers.PressApp;

public class PublishersSettingsFragment extends androidx.preference.PreferenceFragmentCompat {
    public static void addPublishersPreferences(final androidx.fragment.app.FragmentActivity activity, PreferenceGroup group) {
        final String email = PressApp.instance.appContext.getString(StringResourceIds.publishing_email);
        String link = String.format("<a href=\"mailto:%s\">", email) + email + "</a>";
        // The resource receives two arguments in order, app name first and the anchor second, and
        // must place them accordingly.
        String summary = PressApp.instance.appContext.getString(StringResourceIds.for_publishers_body, new Object[]{PressApp.instance.appContext.getString(StringResourceIds.app_name), link});
        Preference preference = new Preference(activity, null);
        // No title is set; the summary carries all the visible text.
        preference.setIconSpaceReserved(false);
        preference.setSummary(Html.fromHtml(summary));
        preference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                try {
                    androidx.core.app.ShareCompat.IntentBuilder intentBuilder = androidx.core.app.ShareCompat.IntentBuilder.from(activity);
                    String[] recipients = {email};
                    intentBuilder.setEmailTo(recipients);
                    // The message/rfc822 type narrows the chooser to email apps.
                    intentBuilder.getIntent().setType("message/rfc822");
                    intentBuilder.startChooser();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            }
        });
        group.addPreference(preference);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Reports this screen to analytics as ForPublisher on each attach.
        PressApp.instance.analytics.trackScreen(getActivity(), "ForPublisher");
    }

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        PreferenceScreen screen = getPreferenceManager().createPreferenceScreen(getActivity());
        addPublishersPreferences(getActivity(), screen);
        setPreferenceScreen(screen);
    }
}
