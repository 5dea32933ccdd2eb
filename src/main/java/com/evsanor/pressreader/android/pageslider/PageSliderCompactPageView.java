/*
 * A page cell for the compact slider that swaps in the compact layout and sizes its image from the
 * compact height dimension. The instance and static width calculations decode thumbnail options at
 * that same height, so the width the adapter measures matches the width the cell applies.
 */
package com.evsanor.pressreader.android.pageslider;

import android.content.Context;
import android.util.AttributeSet;

import app.issue.page.Page;
import app.pdf.thumbnail.PageThumbnails;
import app.di.providers.PressApp;
import app.core.render.DimenRes;
import app.core.render.LayoutRes;

public class PageSliderCompactPageView extends PageSliderPageView {

    /**
     * Read when the class loads, from the application context, so PressApp.instance must already
     * be set by then.
     */
    public static int imageHeight2 = PressApp.instance.appContext.getResources().getDimensionPixelOffset(DimenRes.slider_compact_item_image_height);
    public static int slotWidth2 = PressApp.instance.appContext.getResources().getDimensionPixelOffset(DimenRes.slider_compact_item_width);

    public PageSliderCompactPageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getLayoutId() {
        return LayoutRes.page_slider_page_compact;
    }


    @Override
    public int computeImageWidth() {
        return PageThumbnails.createDecodeOptions(page.spread.document, page.number, 0, imageHeight2).outWidth;
    }

    public static int measureImageWidth(Page page) {
        return PageThumbnails.createDecodeOptions(page.spread.document, page.number, 0, imageHeight2).outWidth;
    }
}
