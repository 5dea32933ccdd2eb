/*
 * Dialog base class that sizes its window from the real screen size whenever its content view is
 * laid out after an orientation or size change. setContentView installs a layout-change listener.
 * The listener compares the activity's orientation and the view's height and width with their
 * previous values, and calls resize when any of them changed. Subclasses can override resize.
 */
package app.ui.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Point;
import android.view.View;
import android.view.WindowManager;

import app.core.ScreenNavigator;
import app.article.util.ArticleUtils;

public class ResizableDialog extends Dialog {

    public static final int MIN_SIZE = ArticleUtils.scaleToDensity(600);

    /**
     * -1 never equals a real orientation value, so the first layout always triggers resize.
     */
    public int lastOrientation = -1;

    public ResizableDialog(Context context) {
        super(context);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        view.addOnLayoutChangeListener((View v, int left, int top, int right, int bottom,
                                        int oldLeft, int oldTop, int oldRight, int oldBottom) -> {

            Activity activity = ScreenNavigator.getActivityFromContext(getContext());
            // When no activity can be reached, the orientation is treated as undefined.
            int orientation = activity != null ? activity.getResources().getConfiguration().orientation : Configuration.ORIENTATION_UNDEFINED;
            // top - bottom is the negative height, so these lines compare the old and new height
            // and width. A move that keeps the same size and orientation does not resize.
            if (lastOrientation != orientation ||
                    top - bottom != oldTop - oldBottom ||
                    left - right != oldLeft - oldRight) {

                resize();
                lastOrientation = orientation;
            }
        });
    }

    public void resize() {
        Point screen = ArticleUtils.getRealScreenSize(getContext());
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.copyFrom(getWindow().getAttributes());

        int height = (int) (screen.y * 0.7);
        if (height < MIN_SIZE) {
            height = MIN_SIZE;
        }
        int width = (int) (screen.x * 0.7);
        if (width < MIN_SIZE) {
            width = MIN_SIZE;
        }

        // Large screens get 70% of each dimension, but at least MIN_SIZE; other screens get 90%.
        // For example, on a large 2000×1200 screen with a MIN_SIZE of 900, the width is 1400 and
        // the height 900.
        layoutParams.width = ArticleUtils.isLargeScreen() ? width : (int) (screen.x * 0.9);
        layoutParams.height = ArticleUtils.isLargeScreen() ? height : (int) (screen.y * 0.9);
        getWindow().setAttributes(layoutParams);
    }
}
