package app.core.ui.listener;

import android.os.SystemClock;
import android.view.View;

/**
 * Click listener that passes a click on only when the previous one is at least a second old, so a
 * double tap does not open the same thing twice.
 */
public abstract class SafeClickListener implements View.OnClickListener {
    public static final long MIN_INTERVAL_MS = 1000;

    public long lastClickTime;

    @Override
    public final void onClick(View v) {
        long now = SystemClock.elapsedRealtime();
        if (lastClickTime != 0 && now - lastClickTime < MIN_INTERVAL_MS) {
            return;
        }
        lastClickTime = now;
        onSafeClick(v);
    }

    public abstract void onSafeClick(View v);
}
