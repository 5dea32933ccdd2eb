/*
 * Click listener that asks the given navigation panel for the FontDecrease action through the
 * static NewspaperViewNavigationPanel.postAction; the clicked view itself is ignored.
 */
package app.newspaper.render;

import android.view.View;

import com.evsanor.pressreader.android.newspaperview.NewspaperViewNavigationPanel;

import app.core.article.navigation.NavigationItems;

public class FontDecreaseClickListener implements android.view.View.OnClickListener {
    public final NewspaperViewNavigationPanel panel;
    public FontDecreaseClickListener(NewspaperViewNavigationPanel panel) {
        this.panel = panel;
    }
    public void onClick(View view) {
        NewspaperViewNavigationPanel.postAction(panel, NavigationItems.Action.FontDecrease);
    }
}
