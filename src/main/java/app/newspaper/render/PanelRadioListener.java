/*
 * Click listener that posts the Radio navigation action through the panel that owns the button.
 */
package app.newspaper.render;

import android.view.View;

import com.evsanor.pressreader.android.newspaperview.NewspaperViewNavigationPanel;

import app.core.article.navigation.NavigationItems;

public class PanelRadioListener implements View.OnClickListener {
    public final NewspaperViewNavigationPanel panel;

    public PanelRadioListener(NewspaperViewNavigationPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onClick(View view) {
        // The clicked view is ignored, and the action is routed through the panel.
        NewspaperViewNavigationPanel.postAction(panel, NavigationItems.Action.Radio);
    }
}
