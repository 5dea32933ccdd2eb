/*
 * Re-registers the fragment's service off the main thread by unregistering it and then registering
 * the device with the service's url and host; afterwards, unless the fragment is finishing, it
 * sends the target controller back.
 */
package app.account.details;

import android.os.AsyncTask;

import app.di.providers.PressApp;

import com.bluelinelabs.conductor.Controller;

public class LoadSettingsTask extends AsyncTask<Void, Void, Void> {
    public final AccountDetailsFragment owner;

    public LoadSettingsTask(AccountDetailsFragment fragment) {
        owner = fragment;
    }


    @Override
    public Void doInBackground(Void... voids) {
        try {
            PressApp.instance.getServiceRegistrar().unregister(owner.service, false);
            PressApp.instance.getServiceRegistrar().registerDevice(owner.service.url, owner.service.host);
        } catch (Exception e) {
            // A failure is only printed, so onPostExecute still runs and still navigates back.
            e.printStackTrace();
        }

        return null;
    }

    @Override
    public void onPostExecute(Void result) {
        // The target controller must implement AccountDetailsFragment.Listener, or the cast
        // throws.
        if (!owner.isFinishing()) {
            Controller controller = this.owner;
            if (controller == null) {
                throw null;
            } else {
                ((AccountDetailsFragment.Listener) controller.getTargetController()).onBack();
            }
        }
    }

}
