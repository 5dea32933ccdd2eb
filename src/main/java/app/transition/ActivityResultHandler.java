/*
 * Receives activity results and exposes the main and back Conductor routers.
 */
package app.transition;

import android.content.Intent;

import com.bluelinelabs.conductor.Router;

public interface ActivityResultHandler {

    void onActivityResult2(final int requestCode, final int resultCode, final Intent data);

    Router getRouter();

    Router getBackRouter();
}
