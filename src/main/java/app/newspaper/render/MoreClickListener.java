/*
 * Click listener that asks the given navigation panel for the More action through the static
 * NewspaperViewNavigationPanel.postAction; the clicked view itself is ignored.
 */
package app.newspaper.render;

import android.view.View;

import com.evsanor.pressreader.android.newspaperview.NewspaperViewNavigationPanel;

import app.core.article.navigation.NavigationItems;

public class MoreClickListener implements android.view.View.OnClickListener {
    public final NewspaperViewNavigationPanel panel;
    public MoreClickListener(final NewspaperViewNavigationPanel panel) {
        this.panel = panel;
    }
    public void onClick(final View view) {
        NewspaperViewNavigationPanel.postAction(this.panel, NavigationItems.Action.More);
    }
}
