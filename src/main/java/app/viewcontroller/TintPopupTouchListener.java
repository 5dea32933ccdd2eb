/*
 * On touch, starts the slide animation that NewsFeedController.createSlideAnimation builds from
 * the controller, offset, tint and popup. It returns false, so the touch is not consumed. The
 * motion action is not checked, so each event delivered starts the animation again.
 */
package app.viewcontroller;

import android.view.MotionEvent;
import android.view.View;

public final class TintPopupTouchListener implements View.OnTouchListener {
    public final NewsFeedController controller;
    public final View popup;
    public final int offset;
    public final View tint;

    public TintPopupTouchListener(NewsFeedController controller, View popup, int offset, View tint) {
        this.controller = controller;
        this.popup = popup;
        this.offset = offset;
        this.tint = tint;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        this.popup.startAnimation(NewsFeedController.createSlideAnimation(this.controller, this.offset, this.tint, this.popup));
        return false;
    }
}
