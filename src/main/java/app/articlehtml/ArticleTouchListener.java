package app.articlehtml;

import android.view.MotionEvent;
import android.view.View;

/**
 * Touches on the text view put off the tooltip lookup: it runs 5 s after the reader's last touch,
 * as after the last text update. The touch itself goes on to the web view.
 */
public class ArticleTouchListener implements View.OnTouchListener {

    public final ArticleHtmlController owner;

    public ArticleTouchListener(ArticleHtmlController owner) {
        this.owner = owner;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        owner.handler.removeCallbacks(owner.tooltipRunnable);
        if (owner.isTooltipEnabled()) {
            owner.handler.postDelayed(owner.tooltipRunnable, 5000L);
        }
        return false;
    }
}
