/*
 * A black ViewPager for article images with a density-scaled page gap and a page transformer, plus
 * helpers that size images to the visible part of the hosting activity's window and fall back to
 * the full display size when that frame measures zero.
 */
package com.evsanor.pressreader.android.reading.simple;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

import app.core.ScreenNavigator;
import app.article.util.ArticleUtils;
import i.a.a.a.d.gallery.GalleryPageListener;

public class ArticleGallery extends ViewPager {

    public boolean swipeEnabled;

    public ArticleGallery(Context context, AttributeSet attrs) {
        super(context, attrs);

        setBackgroundColor(Color.BLACK);
        setPageMargin(ArticleUtils.scaleToDensity(10));
        setPageTransformer(true, new GalleryPageListener());
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    /**
     * Takes the visible display frame of the hosting activity's decor view, which accounts for
     * screen decorations such as the status bar.
     */
    private Rect getDisplayRectangle() {
        Activity activity = ScreenNavigator.getActivityFromContext(getContext());
        Rect rect = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        return rect;
    }

    private int getImageMaxHeight() {
        int height = getDisplayRectangle().height();
        // A zero height falls back to the screen height from the display metrics.
        if (height == 0) {
            height = getResources().getDisplayMetrics().heightPixels;
        }
        return height;
    }

    /** The gallery adapter's access to the widest image size. */
    public static int maxWidthOf(ArticleGallery gallery) {
        return gallery.getImageMaxWidth();
    }

    private int getImageMaxWidth() {
        int width = getDisplayRectangle().width();
        if (width == 0) {
            width = getResources().getDisplayMetrics().widthPixels;
        }
        return width;
    }
}
