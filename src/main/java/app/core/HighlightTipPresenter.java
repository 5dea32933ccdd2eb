/*
 * Decides whether the newspaper view's highlight tip can be shown and places it beside the largest
 * overlay rectangle on the current page. collectItems works on a shared list of tip keys. It finds
 * the largest rectangle, stores it in the newspaper view's visibleRect field, and removes the
 * highlight key when there is no rectangle, no valid article ID list, or the positioned tooltip
 * ends up hidden. bindItems shows the tooltip view only while the key is still in the list.
 * canShow blocks the popup while an article is open or the page slider controller is paused.
 */
package app.core;

import android.app.Activity;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;

import com.evsanor.pressreader.android.NewspaperView;
import com.evsanor.pressreader.android.newspaperview.BaseRenderView;
import com.evsanor.pressreader.android.tooltips.ToolTipView;

import app.article.util.ArticleUtils;
import app.issue.page.ArticleIdList;
import app.newspaper.render.PageOverlay;
import app.newspaper.render.StringResources;
import app.newspaper.render.ViewIds;
import i.a.a.a.dialog.PopupDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Responsible for highlight tip presentation in the newspaperview.
 */
public class HighlightTipPresenter extends PopupDialog {

    public final NewspaperView newspaperView;

    public HighlightTipPresenter(NewspaperView newspaperView, Activity activity, View view) {
        super(activity, view);
        this.newspaperView = newspaperView;
    }

    @Override
    public void bindItems(View view, List<String> synchedTips) {
        // Looks up the tooltip in the popup's own view field, not in the view argument.
        ToolTipView highlightView = (ToolTipView) this.view.findViewById(ViewIds.tipsHighlight);
        highlightView.setVisibility(synchedTips.contains("newspaper_view_highlight_invisibility") ? View.VISIBLE : View.GONE);
    }

    @Override
    public void collectItems(List<String> synchedTips) {
        // Determine is highlight tip can be possibly shown.
        newspaperView.visibleRect = null;

        // The key goes to settings.appendUnique before any checks; every later step tests whether
        // it is still in the list.
        newspaperView.settings.appendUnique(synchedTips, new String[]{"newspaper_view_highlight_invisibility"});

        if (synchedTips.contains("newspaper_view_highlight_invisibility")) {
            // A null issue is treated like an invalid list, so no rectangle is searched.
            ArticleIdList articleIdList = newspaperView.issue != null ? newspaperView.issue.articleIdList : null;
            if (articleIdList != null && articleIdList.isValid()) {

                BaseRenderView renderView = newspaperView.getCurrentRenderView();

                if (renderView != null) {
                    renderView.invalidate();

                    List<PageOverlay> pageOverlays
                            = renderView.getDisplayBox().getPageOverlays();
                    for (PageOverlay pageOverlay : pageOverlays) {
                        if (pageOverlay != null) {
                            List<RectF> rects = pageOverlay.rects;
                            for (RectF rect : rects) {
                                // Keeps the rectangle with the largest area, and the strict
                                // comparison lets the earlier one win a tie. Example: 100x50
                                // (5000) followed by 60x90 (5400) picks the second.
                                if (newspaperView.visibleRect == null
                                        || newspaperView.visibleRect.width()
                                        * newspaperView.visibleRect.height() < rect.width()
                                        * rect.height()) {
                                    newspaperView.visibleRect = rect;
                                }
                            }
                        }
                    }
                }
            }
        }

        // Removes the key both when no rectangle was found and when the article list is missing or
        // invalid.
        if (newspaperView.visibleRect == null
                || newspaperView.issue == null
                || newspaperView.issue.articleIdList == null
                || (newspaperView.issue.articleIdList != null
                && !newspaperView.issue.articleIdList.isValid())
                ) {
            synchedTips.remove("newspaper_view_highlight_invisibility");
        }

        if (synchedTips.contains("newspaper_view_highlight_invisibility")) {
            ToolTipView highlight = (ToolTipView) view.findViewById(ViewIds.tipsHighlight);

            highlight.getTextView().setMaxWidth(ArticleUtils.scaleToDensity(300));
            highlight.getTextView().setText(newspaperView.getString(StringResources.tips_newspaperview_highlight) + "\n" + newspaperView.getString(StringResources.tips_newspaperview_long_tap));

            // The content area starts 5 density units above the action bar height; with density 2
            // and a 112-pixel bar, top is 102.
            int top = (int) (newspaperView.getResources().getDimensionPixelOffset(DimenRes.abc_action_bar_default_height_material) - ArticleUtils.density * 5);
            Rect contentRect = new Rect(0, top, newspaperView.windowContainer.getWidth(), newspaperView.windowContainer.getHeight());
            if(newspaperView.isSingleTapZoomEnabled()) {
                // Takes 25 density units off the bottom when single-tap zoom is on.
                contentRect.bottom -= 25 * ArticleUtils.density;
            }

            // Determine offsets.
            List<Rect> scrollViewRects = new ArrayList<>();

            // The float rectangle is truncated to whole pixels, every placement is allowed, and
            // the scroll view rectangle list is empty.
            if(newspaperView.visibleRect != null) {
                highlight.positionAround(scrollViewRects, new Rect((int) newspaperView.visibleRect.left, (int) newspaperView.visibleRect.top,
                        (int) newspaperView.visibleRect.right, (int) newspaperView.visibleRect.bottom), contentRect, ToolTipView.Placement.values());
            }

            // If positioning leaves the tooltip not visible, the key is dropped so the list no
            // longer marks this tip for display.
            if (highlight.getVisibility() != View.VISIBLE) {
                synchedTips.remove("newspaper_view_highlight_invisibility");
            }
        }
    }

    @Override
    public boolean canShow() {
        // No tip while an article is open or the page slider is expanded.
        if(newspaperView.articleView != null && newspaperView.articleView.getVisibility() == View.VISIBLE)
            return false;

        if (newspaperView.pageSlider.controller.paused) {
            return false;
        }
        // The base PopupDialog checks decide only when neither block above applies.
        return super.canShow();
    }
}
