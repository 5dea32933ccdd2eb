/*
 * Builds the hotspot section: a hot-zone checkbox whose change is sent to the server, and a
 * sponsors entry whose summary holds a mailto link and whose click opens an email chooser. A
 * checkbox change posts the new state, asks HotspotManager to refetch its status, and then sets
 * the box from the manager's hotzoneEnabled field on the main thread, so the shown state follows
 * the manager rather than the tap. A progress dialog covers the request. The same static builder
 * fills this fragment's own screen and the hotspots category of SettingsFragment.
 */
package app.settings;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;

import androidx.preference.CheckBoxPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceGroup;
import androidx.preference.PreferenceScreen;

import com.google.gson.JsonObject;

import app.core.StringResourceIds;
import app.di.providers.PressApp;
import app.feed.net.RestRequest;
import app.hotspot.HotspotManager;
import app.notify.ServiceRegistry;

public class HotspotSettingsFragment extends androidx.preference.PreferenceFragmentCompat {
    public static void addHotspotPreferences(final Activity activity, PreferenceGroup group) {
        final CheckBoxPreference checkBoxPreference = new CheckBoxPreference(activity, null);
        final CheckBoxPreference hotzonePreference = new CheckBoxPreference(activity, null);
        hotzonePreference.setTitle(StringResourceIds.hot_zone);
        hotzonePreference.setIconSpaceReserved(false);
        hotzonePreference.setSummary(StringResourceIds.hot_zone_description);
        final HotspotManager hotspotManager = PressApp.instance.getHotspotManager();
        // The initial state is read from the manager's field, not from stored preferences.
        hotzonePreference.setChecked(hotspotManager.hotzoneEnabled);
        hotzonePreference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, final Object newValue) {
                // The progress dialog stays up until the chain below finishes, whether or not the
                // request succeeds.
                final ProgressDialog progressDialog = PressApp.instance.getDialogHelper().createProgressDialog(activity, "", activity.getString(StringResourceIds.dlg_processing), true, true, null);
                boolean enabled = (Boolean) newValue;
                JsonObject body = new JsonObject();
                body.addProperty("enabled", Boolean.valueOf(enabled));
                // Sent to the default service with a JSON body holding only the enabled flag.
                RestRequest request = new RestRequest(ServiceRegistry.getDefaultService(), "SponsorshipManager/SetHotzoneStatus");
                request.setBody(body);
                io.reactivex.Single response = request.post();
                if (response == null) {
                    throw null;
                }
                // The post's response value is dropped; fetchStatus runs only after the post
                // succeeds, and onErrorComplete turns any failure into completion, so the dismiss
                // below still runs.
                new io.reactivex.internal.operators.completable.CompletableFromSingle<>(response).andThen(io.reactivex.Completable.fromAction(new io.reactivex.functions.Action() {
                    @Override
                    public void run() throws Exception {
                        hotspotManager.fetchStatus();
                    }
                })).onErrorComplete().observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new io.reactivex.functions.Action() {
                    @Override
                    public void run() throws Exception {
                        progressDialog.dismiss();
                        // Re-reads the manager field rather than using newValue, so after a failed
                        // post the box returns to the manager's unchanged value.
                        hotzonePreference.setChecked(hotspotManager.hotzoneEnabled);
                    }
                });
                // Returning true lets the checkbox flip at once; the subscription above may later
                // set it back.
                return true;
            }
        });
        group.addPreference(hotzonePreference);

        final String email = PressApp.instance.appContext.getString(StringResourceIds.hotspot_email);
        // Wraps the address in an anchor, e.g. <a href="mailto:x@y">x@y</a>, which Html.fromHtml
        // renders in the summary.
        String link = String.format("<a href=\"mailto:%s\">", email) + email + "</a>";
        String sponsorsBody = PressApp.instance.appContext.getString(StringResourceIds.for_hotspot_sponsors_body);
        final String summary = sponsorsBody + " " + link;
        Preference preference = new Preference(activity, null);
        preference.setTitle(StringResourceIds.for_hotspotsponsors);
        preference.setIconSpaceReserved(false);
        preference.setSummary(Html.fromHtml(summary));
        preference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                try {
                    androidx.core.app.ShareCompat.IntentBuilder intentBuilder = androidx.core.app.ShareCompat.IntentBuilder.from(activity);
                    String[] recipients = {email};
                    intentBuilder.setEmailTo(recipients);
                    // The message/rfc822 type narrows the chooser to apps that handle email.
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
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Reports this screen to analytics as HotSpot on each attach.
        PressApp.instance.analytics.trackScreen(getActivity(), "HotSpot");
    }

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        // Builds a fresh screen, fills it with the same static builder, then installs it.
        PreferenceScreen screen = getPreferenceManager().createPreferenceScreen(getActivity());
        addHotspotPreferences(getActivity(), screen);
        setPreferenceScreen(screen);
    }
}
