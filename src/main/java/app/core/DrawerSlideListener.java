/*
 * Watches drawer slide offsets and sets swipeTriggered once per open-close cycle, the first time
 * the drawer passes 30 percent while opening further; a close clears it again.
 */
package app.core;

import android.view.View;

import androidx.drawerlayout.widget.DrawerLayout;

import com.evsanor.pressreader.android.NewspaperView;

import app.view.state.ViewState;

/**
 * Responsible for handling left menu drawer slide actions for the newspaperview.
 */
public class DrawerSlideListener implements DrawerLayout.DrawerListener {

    public final ViewState viewState;

    /**
     * Starts at -1, so the first event with any offset above 0.3 counts as increasing.
     */
    public float lastSlideOffset;
    public boolean swipeTriggered;

    public DrawerSlideListener(NewspaperView newspaperView, ViewState viewState) {
        this.viewState = viewState;
        lastSlideOffset = -1;
    }

    @Override
    public void onDrawerSlide(View drawerView, float slideOffset) {
        // Example: offsets 0.2 then 0.35 set the flag at 0.35, and later offsets, rising or not,
        // are ignored until the drawer closes.
        if (!swipeTriggered && slideOffset > 0.3 && slideOffset > lastSlideOffset) {
            // If swipe back detected.
            if (viewState == null) {
                throw new NullPointerException();
            }
            swipeTriggered = true;
        }

        // Updated on every event, so the check compares with the previous event and not with the
        // largest offset seen.
        lastSlideOffset = slideOffset;
    }

    @Override
    public void onDrawerOpened(View drawerView) {

    }

    @Override
    public void onDrawerClosed(View drawerView) {
        swipeTriggered = false;
    }

    @Override
    public void onDrawerStateChanged(int newState) {

    }
}
