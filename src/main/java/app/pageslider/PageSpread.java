/*
 * Holds one slider item: up to two pages, their measured widths and its end spacing; getWidth adds
 * these to the padding, which is read from app resources once when the class loads.
 */
package app.pageslider;

import app.core.DimenRes;
import app.di.providers.PressApp;
import app.issue.page.Page;

public class PageSpread {
    public static final int padding = PressApp.instance.appContext.getResources().getDimensionPixelSize(DimenRes.slider_item_padding);
    public Page leftPage;
    public Page rightPage;
    public int leftSize;
    public int rightSize;
    public int spacing;

    public int getWidth() {
        return leftSize + rightSize + padding + spacing;
    }
}
