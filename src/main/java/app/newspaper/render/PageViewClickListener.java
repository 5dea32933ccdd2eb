/*
 * Click listener that calls setPageViewSelected(true) on the panel and only then posts the
 * PageView action, so the panel is already marked selected when the action is posted.
 */
package app.newspaper.render;

import android.view.View;

import com.evsanor.pressreader.android.newspaperview.NewspaperViewNavigationPanel;

import app.core.article.navigation.NavigationItems;

public class PageViewClickListener implements android.view.View.OnClickListener {
    public final NewspaperViewNavigationPanel panel;
    public PageViewClickListener( final NewspaperViewNavigationPanel panel) {
        this.panel = panel;
    }
    public void onClick(final View view) {
        this.panel.setPageViewSelected(true);
        NewspaperViewNavigationPanel.postAction(this.panel, NavigationItems.Action.PageView);
    }
}
