package app.viewcontroller;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bluelinelabs.conductor.Controller;
import com.bluelinelabs.conductor.ControllerChangeHandler;
import com.bluelinelabs.conductor.Router;
import com.bluelinelabs.conductor.RouterTransaction;

import app.article.util.ArticleUtils;

/**
 * Shows another controller as a dialog. On screens of normal size or larger the held controller
 * sits in a centred box over a dimmed background, sized once to 70% of the screen (measuredSize,
 * measuredHeight; zeroed to measure again); on smaller screens it fills the screen. A tap on the
 * dimmed background cancels the dialog; back goes to the held controller's router first.
 */
public class ControllerHolder extends BaseDialogController {

    public final Point measuredSize = new Point();

    public int measuredHeight;

    /**
     * The box that holds the held controller's view.
     */
    public View dialogContent;

    private BaseDialogController childController;

    private boolean closesWithChild;

    public ControllerHolder(Bundle args) {
        super(args);
    }

    public ControllerHolder(BaseDialogController controller) {
        this((Bundle) null);
        childController = controller;
    }

    @Override
    public BaseDialogController getCurrentController() {
        return childController;
    }

    /**
     * The activity hands a result to the dialog on top (Main.onActivityResult); it goes on to the
     * held controller, which opened the screen that gave it.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (childController != null) {
            childController.onActivityResult(requestCode, resultCode, data);
        }
    }

    public View getDialogContent() {
        return dialogContent;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container) {
        FrameLayout root = new FrameLayout(container.getContext());
        root.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        boolean dialogMode = ArticleUtils.isNormalOrLarger();
        if (dialogMode) {
            root.setBackgroundColor(Color.argb(0x80, 0, 0, 0));
            root.setOnClickListener(v -> cancel());
        }

        FrameLayout content = new FrameLayout(container.getContext());
        // A child router's container needs an id (also to restore the held controller's state).
        content.setId(app.resources.ViewIds.content);
        content.setClickable(true);
        content.setBackgroundColor(Color.WHITE);
        content.addOnLayoutChangeListener((v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> measure());
        root.addView(content, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
        dialogContent = content;
        if (dialogMode) {
            measuredSize.set(0, 0);
            measure();
        }

        Router childRouter = getChildRouter(content);
        if (!closesWithChild) {
            // The held controller closing itself (popping its own root) closes the dialog.
            closesWithChild = true;
            childRouter.setPopsLastView(true);
            childRouter.addChangeListener(new ControllerChangeHandler.ControllerChangeListener() {
                @Override
                public void onChangeStarted(Controller to, Controller from, boolean isPush, ViewGroup container, ControllerChangeHandler handler) {
                }

                @Override
                public void onChangeCompleted(Controller to, Controller from, boolean isPush, ViewGroup container, ControllerChangeHandler handler) {
                    if (!isPush && to == null && !isBeingDestroyed()) {
                        getRouter().popController(ControllerHolder.this);
                    }
                }
            });
        }
        if (childRouter.getBackstackSize() > 0) {
            // Restored router: adopt the controller it already holds
            childController = (BaseDialogController) childRouter.getBackstack().get(0).controller();
        } else if (childController != null) {
            childRouter.setRoot(RouterTransaction.with(childController));
        }
        return root;
    }

    /**
     * Sizes the box while the cached size is zero; outside dialog mode the box keeps filling the screen.
     */
    private void measure() {
        if (dialogContent == null || !ArticleUtils.isNormalOrLarger() || measuredSize.x != 0) {
            return;
        }
        Point screen = ArticleUtils.getRealScreenSize(dialogContent.getContext());
        measuredSize.x = (int) (screen.x * 0.7);
        measuredSize.y = (int) (screen.y * 0.7);
        measuredHeight = measuredSize.y;
        ViewGroup.LayoutParams params = dialogContent.getLayoutParams();
        params.width = measuredSize.x;
        params.height = measuredHeight;
        dialogContent.setLayoutParams(params);
    }
}
