/*
 * Computes the pixel geometry for issue grids and lists from the display size, the screen class
 * and the shadow padding of two drawables. The constructor reads the display metrics, menu width
 * and shadow insets, then calls computeLayout. computeLayout may be called again with new sizes;
 * it fills the column counts, item sizes and list sizes that getColumnCount and the adapters read.
 * A columns argument of 0 sizes items from the screen height (normal-or-larger screens); any other
 * value sizes them from the width.
 */
package app.localstore.list;

import android.content.Context;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import app.AppDrawables;
import app.core.DimenRes;
import app.article.util.ArticleUtils;

public class IssueGridLayout {

    public final int sidePadding;
    /**
     * Minimum paddings of the issue_shadow and shadow2 drawables: issueShadow trims the main grid,
     * and shadowRect trims the small grid.
     */
    public final Rect issueShadow;
    public final Rect shadowRect;

    public int itemWidth;
    public int gridItemHeight;
    public int screenHeight, screenWidth;
    public int columnCount, smallGridColumns;
    public int listItemHeight, listThumbWidth;
    public int menuWidth;

    public boolean hub, landscape;
    /** Country sections show flags on phones always, elsewhere only when this is set. */
    public boolean showCountryFlags;

    public IssueGridLayout(Context context, boolean hub) {
        boolean phoneFull = !ArticleUtils.isNormalOrLarger();
        this.hub = hub;

        if (ArticleUtils.isNormalOrLarger()) {
            sidePadding = (int) (ArticleUtils.density * 16);
        } else {
            sidePadding = (int) (ArticleUtils.density * 14);
        }

        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();

        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);

        landscape = metrics.widthPixels >= metrics.heightPixels;
        menuWidth = computeMenuWidth(context);

        issueShadow = ArticleUtils.getMinimumPadding(context.getResources().getDrawable(AppDrawables.issue_shadow));
        shadowRect = ArticleUtils.getMinimumPadding(context.getResources().getDrawable(AppDrawables.shadow2));

        // Must come after the shadow rects are set, because computeLayout reads them.
        computeLayout(metrics.widthPixels, metrics.heightPixels, phoneFull ? 1 : 0);
    }

    public static int computeMenuWidth(Context context) {
        int menuWidth = context.getResources().getDimensionPixelOffset(DimenRes.menu_list_item_width);
        if (ArticleUtils.isNormalOrLarger()) {
            Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            DisplayMetrics metrics = new DisplayMetrics();
            display.getMetrics(metrics);
            // In portrait, normal-or-larger screens narrow the menu by 44dp.
            if (metrics.heightPixels >= metrics.widthPixels) {
                menuWidth -= ArticleUtils.density * 44;
            }
        }
        return menuWidth;
    }

    /**
     * Adds one column only for a hub in portrait at density 1.5 or lower, on a normal-or-larger
     * screen with fewer than 4 cached pages, and with an aspect ratio under 1.4: 1024x1366 (1.33)
     * qualifies, 800x1280 (1.6) does not.
     */
    public final int adjustColumns(int width, int height, int columns) {
        return hub && !landscape && ArticleUtils.density <= 1.5f
                && ArticleUtils.isNormalOrLarger() && ArticleUtils.cachedPageCount < 4
                && (float) Math.max(width, height) / Math.min(width, height) < 1.4f ? columns + 1 : columns;
    }

    @Override
    public String toString() {
        return new StringBuilder()
            .append("Height=").append((int) (itemWidth * getLayoutScale()))
            .append(" Width=").append(itemWidth)
            .append(" Hub=").append(hub)
            .toString();
    }

    /**
     * Item height is item width times this scale: 1 on larger screens, 1.36 on small ones.
     */
    public final float getLayoutScale() {
        return ArticleUtils.isNormalOrLarger() ? 1 : 1.36f;
    }

    public void computeLayout(int width, int height, int columns) {
        landscape = width >= height;
        screenHeight = height;
        screenWidth = width;
        if (columns == 0) {
            // Height-driven path: at density 2 and height 1600, gridHeight is 1512; with an item
            // height of 380px that gives 3 columns, never fewer than 2. Each item's width is then
            // the per-column height share with the shadow added back and then removed.
            float gridHeight  = screenHeight - ArticleUtils.density * 44;
            float itemHeight = ArticleUtils.scaleToDensity(190);
            columnCount = Math.max(2, adjustColumns(width, height, (int) (gridHeight / (itemHeight * getLayoutScale()))));

            float scale = 1 / getLayoutScale();
            itemWidth = (int) (scale * ((gridHeight + issueShadow.top + issueShadow.bottom) / (float)columnCount - issueShadow.top - issueShadow.bottom));

            // The small grid always has one column more than the main grid, and its item height is
            // the grid height shared over that count.
            smallGridColumns = columnCount + 1;
            gridItemHeight = (int) ((gridHeight + shadowRect.top + shadowRect.bottom) / (float)smallGridColumns - shadowRect.top - shadowRect.bottom);
            // List rows split gridHeight into at least two rows of about 124dp each; the thumb is
            // 14dp shorter than its row.
            listItemHeight = (int) (gridHeight * 1 / Math.max(2, (int) (gridHeight / ArticleUtils.scaleToDensity(124))));
            listThumbWidth = listItemHeight - ArticleUtils.scaleToDensity(14);
        } else {
            // Width-driven path: columns of about 190dp across the width less the side padding and
            // the horizontal shadow, at least 2. smallGridColumns and gridItemHeight are left as
            // they were.
            float gridWidth = width - 2.0f * sidePadding - (issueShadow.left + issueShadow.right);
            columnCount = Math.max(2, adjustColumns(width, height, (int) (gridWidth / ArticleUtils.scaleToDensity(190))));
            itemWidth = (int) (gridWidth / columnCount * 1.0f);
            listThumbWidth = ArticleUtils.scaleToDensity(75);
            listItemHeight = listThumbWidth + ArticleUtils.scaleToDensity(14);
        }
    }

    /**
     * Newsstand is 1 column in landscape and 2 in portrait; List on larger screens fits as many
     * rows as the screen height allows; List on small screens and Carousel stay at 1, and the
     * result is never below 1.
     */
    public int getColumnCount(ViewMode viewMode) {
        int columns = 1;
        if (ViewMode.Newsstand.equals(viewMode)) {
            columns = landscape ? 1 : 2;
        } else if (ViewMode.Grid.equals(viewMode)) {
            columns = columnCount;
        } else if (ViewMode.GridSmall.equals(viewMode)) {
            columns = smallGridColumns;
        } else if (ViewMode.List.equals(viewMode) && ArticleUtils.isNormalOrLarger()) {
            columns = (int) (screenHeight * 1.0 / listItemHeight);
        }
        columns = Math.max(1, columns);
        return columns;
    }
}
