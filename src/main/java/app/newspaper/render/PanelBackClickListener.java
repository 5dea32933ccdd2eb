/*
 * Click listener that triggers the host activity's back action from the navigation panel.
 */
package app.newspaper.render;

import android.view.View;

import com.evsanor.pressreader.android.newspaperview.NewspaperViewNavigationPanel;

import app.core.ScreenNavigator;

public class PanelBackClickListener implements View.OnClickListener {
    public final NewspaperViewNavigationPanel panel;

    public PanelBackClickListener(NewspaperViewNavigationPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onClick(View view) {
        // The activity is found through the panel's context, so this needs the panel attached to
        // an activity.
        ScreenNavigator.getActivityFromContext(panel.getContext()).onBackPressed();
    }
}
