/*
 * Popup whose drop-down call instead shows its owner's popup window at root-view coordinates. For
 * anchored owners the window is placed at the anchor and shifted to stay on screen; for others it
 * goes to the root's top-left corner.
 */
package app.viewcontroller;

import android.content.Context;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;

import app.article.util.ArticleUtils;

public final class DropDownPopup extends PopupWindow {
    public final PopupViewController owner;

    public DropDownPopup(PopupViewController owner, View anchor, Context context) {
        super(context);
        this.owner = owner;
    }

    @Override
    public void showAsDropDown(View anchor) {
        // A null anchor falls back to the owner's view; with neither available, nothing is shown.
        if (anchor == null) {
            anchor = owner.getView();
        }
        if (anchor == null) {
            return;
        }
        if (owner.isAnchored()) {
            PopupWindow window = owner.popupWindow;
            if (window != null) {
                View rootView = anchor.getRootView();
                Rect rect = new Rect();
                anchor.getGlobalVisibleRect(rect);
                int screenHeight = ((Number) ArticleUtils.getScreenSize().second).intValue();
                // Shift up when the popup would run past the bottom of the screen
                int bottom = window.getHeight() + rect.top;
                // For example, a 400 px window at top 1700 on a 1920 px screen would end at 2100,
                // so it moves up 180 px.
                int offsetY = bottom > screenHeight ? -(bottom - screenHeight) : 0;
                // Align the popup's right edge with the anchor unless it would leave the screen on the left
                int offsetX = anchor.getWidth() - window.getWidth();
                if (rect.left + offsetX < 0) {
                    // For example, a 100 px anchor and a 300 px window give -200; at left 150 that
                    // would be -50, so the window starts at the anchor's left edge instead.
                    offsetX = 0;
                }
                window.showAtLocation(rootView, Gravity.NO_GRAVITY, rect.left + offsetX, rect.top + offsetY);
            }
        } else {
            PopupWindow window = owner.popupWindow;
            if (window != null) {
                window.showAtLocation(anchor.getRootView(), Gravity.NO_GRAVITY, 0, 0);
            }
        }
    }
}
