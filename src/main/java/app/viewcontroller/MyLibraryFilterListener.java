/*
 * Keeps a library layout in step with the filter panel as it slides, but only while that layout is
 * the flipper's current view. It shifts the content layout by the slide offset, fades the toolbar
 * home button when it is shown, and moves the toolbar title margin to offset plus width.
 */
package app.viewcontroller;

import android.widget.RelativeLayout;
import android.widget.ViewFlipper;

import app.article.util.ArticleUtils;

import com.evsanor.pressreader.android.localstore.FilterPanelController;
import com.evsanor.pressreader.android.mylibrary.MyLibraryLayout;
import com.evsanor.pressreader.android.viewcontroller.MyLibraryViewController;

public final class MyLibraryFilterListener implements FilterPanelController.OnPanelSlideListener {
    public final MyLibraryLayout layout;
    public final MyLibraryViewController controller;

    public MyLibraryFilterListener(MyLibraryViewController controller, MyLibraryLayout layout) {
        this.controller = controller;
        this.layout = layout;
    }

    @Override
    public final void onPanelSlide(float slideOffset, int width) {
        MyLibraryViewController myLibraryViewController = this.controller;
        MyLibraryLayout selectedLayout = this.layout;
        ViewFlipper viewFlipper = myLibraryViewController.viewFlipper;
        // With a null flipper, the layout is compared with null, so a non-null layout leaves
        // everything unchanged.
        if (selectedLayout == (viewFlipper != null ? viewFlipper.getCurrentView() : null)) {
            RelativeLayout relativeLayout = myLibraryViewController.contentLayout;
            if (relativeLayout != null) {
                relativeLayout.setTranslationX(slideOffset);
            }
            if (myLibraryViewController.toolbarHolder.showHomeButton) {
                float scaleToDensity = (float) ArticleUtils.scaleToDensity(44);
                // Let d = scaleToDensity(44). Inside 0..d, alpha is |offset - d| / d: offset 0
                // gives 1, d/2 gives 0.5 and d gives 0. Any offset outside that range keeps full
                // alpha 1.
                float offset = slideOffset + (float) width;
                // Fade the home button out as the offset grows from 0 to 44dp
                myLibraryViewController.toolbarHolder.toolbar.setHomeButtonAlpha(offset >= 0.0f && offset <= scaleToDensity ? Math.abs(offset - scaleToDensity) * 1.0f / scaleToDensity : 1.0f);
            }
            // The title margin follows the same slideOffset + width sum, with no clamping.
            myLibraryViewController.toolbarHolder.toolbar.setTitleLeftMargin(slideOffset + ((float) width));
        }
    }
}
