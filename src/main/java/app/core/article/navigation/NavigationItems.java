package app.core.article.navigation;

import android.view.View;

/**
 * A reader tool-bar or navigation-panel action, posted on the event bus with the view that was
 * tapped (a popup anchors on it; null when there is none).
 */
public class NavigationItems {

    public enum Action {
        Title, More, PageMode, PageView, PageSlider, SetCurrentPage, Radio, TextView, Font, FontIncrease,
        FontDecrease, Favorites
    }

    public final Action action;
    public final View view;

    public NavigationItems(Action action) {
        this(action, null);
    }

    public NavigationItems(Action action, View view) {
        this.action = action;
        this.view = view;
    }
}
