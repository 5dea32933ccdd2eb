/*
 * Click listener that posts a new SleepTimerActivity.FinishEvent on the shared EventBus on each
 * click; the panel passed to the constructor is neither stored nor used.
 */
package app.newspaper.render;

import android.view.View;

import com.evsanor.pressreader.android.newspaperview.NewspaperViewNavigationPanel;

import app.core.SleepTimerActivity;
import app.events.EventBus;

public class BusPostClickListener implements android.view.View.OnClickListener {
    public BusPostClickListener(final NewspaperViewNavigationPanel panel) {
    }
    public void onClick(final View view) {
        EventBus.instance.bus.post(new SleepTimerActivity.FinishEvent());
    }
}
