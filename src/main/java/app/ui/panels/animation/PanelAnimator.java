package app.ui.panels.animation;

import android.view.View;
import android.view.ViewGroup;

import app.publications.flow.ToolbarTinter;

import java.util.List;

public abstract class PanelAnimator extends ToolbarTinter {
    public boolean visible;
    public boolean expanded;
    /**
     * When set, ToolbarTinter reports the toolbar as tinted from the inverse of its tinted flag
     * instead of comparing colours. Nothing sets it, so the colours decide.
     */
    public boolean useTintedState;

    public PanelAnimator(ViewGroup container, boolean isModeLocked, int delta, List<View> views){
        super(container, views, false);
        this.container.setTranslationY(0);
        // Visibility starts locked to the mode flag.
        visible = isModeLocked;

        // Colors are applied now and again when the posted runnable runs.
        applyColors(true);

        container.post(() -> {
            if (Math.abs(delta) >= 0){
                applyColors(true);
            }
            else {
                applyColors(true);
            }
        });
    }

    public void restoreTranslations() {
        // Does nothing while collapsed or mid-animation, so a running animation is not restarted.
        if (!expanded || animating) {
            return;
        }
        animateTranslationY(container, 0);
        if (views != null) {
            for (View v : views) {
                // Each view keeps its resting translation as a tag.
                Object tag = v.getTag(-1593835520);
                // A view without the tag goes back to 0; a tag that is not an Integer throws
                // ClassCastException.
                int translation = (tag != null) ? (Integer) tag : 0;
                animateTranslationY(v, translation);
            }
        }
    }
}
