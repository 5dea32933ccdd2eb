/*
 * Registers for component callbacks, but configuration changes, low memory and trim-memory levels
 * all trigger no action.
 */
package app.publications.flow;

import android.content.ComponentCallbacks2;
import android.content.res.Configuration;

public class ConfigurationListener implements ComponentCallbacks2 {
    @Override
    public void onConfigurationChanged(Configuration configuration) {
    }

    @Override
    public void onLowMemory() {
    }

    @Override
    public void onTrimMemory(int level) {
    }
}
