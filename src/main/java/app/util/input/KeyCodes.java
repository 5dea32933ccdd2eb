package app.util.input;

import android.view.KeyEvent;

/**
 * Key helpers for the page viewer.
 */
public class KeyCodes {

    public static int getKeyCode(KeyEvent event) {
        return event.getKeyCode();
    }
}
