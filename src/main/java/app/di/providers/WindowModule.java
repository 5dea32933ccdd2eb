/*
 * Computes the page area as the screen size minus the status bar height and wraps it, with the
 * context, in a PageSizeCalculator.
 */
package app.di.providers;

import android.content.Context;
import android.graphics.Point;

import app.article.util.ArticleUtils;
import app.reading.view.PageSizeCalculator;

public class WindowModule {
    public final PageSizeCalculator provideWindow(Context context) {
        // screen size without the status bar
        Point screenSize = ArticleUtils.getScreenSize(AppServices.instance.appContext);
        int statusBarHeight = ArticleUtils.getStatusBarHeight(context);
        // For example, a 1080 by 1920 screen with a 63 pixel status bar gives a 1080 by 1857 page
        // area.
        screenSize.y -= statusBarHeight;
        return new PageSizeCalculator(context, screenSize.x, screenSize.y);
    }
}
