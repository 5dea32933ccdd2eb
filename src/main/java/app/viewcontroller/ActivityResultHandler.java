/*
 * Callback receiving an activity result together with the dialog controller that invoked it and
 * the request code.
 */
package app.viewcontroller;

import android.content.Intent;

/**
 * Handled activity results.
 */
public interface ActivityResultHandler {
    boolean onActivityResult(BaseDialogController invoker, int requestCode, Intent data);
}
