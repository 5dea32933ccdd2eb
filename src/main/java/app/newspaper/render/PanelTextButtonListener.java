/*
 * Click listener that switches the panel to text view and posts the matching navigation action.
 */
package app.newspaper.render;

import android.view.View;

import com.evsanor.pressreader.android.newspaperview.NewspaperViewNavigationPanel;

import app.core.article.navigation.NavigationItems;

public class PanelTextButtonListener implements View.OnClickListener {
    public final NewspaperViewNavigationPanel panel;

    public PanelTextButtonListener(NewspaperViewNavigationPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onClick(View view) {
        // Clears the page-view selection before posting TextView, so the panel's state has changed
        // before the action is dispatched.
        panel.setPageViewSelected(false);
        NewspaperViewNavigationPanel.postAction(panel, NavigationItems.Action.TextView);
    }
}
