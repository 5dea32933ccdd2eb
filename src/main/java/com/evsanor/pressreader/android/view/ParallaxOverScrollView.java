/*
 * A ScrollView with a vertical bounce over-scroll effect that drives an article details screen.
 * The bounce callbacks and ordinary scroll changes all reach that screen through listener, which
 * is cast to OverScrollHandler, so any other OverScrollListener implementation fails with
 * ClassCastException. On each scroll, the parallax view moves at half speed and the furthest
 * visible bottom is recorded. On screens that are not large, the toolbar and bottom bars also
 * slide with the scroll, and reaching the end of the content is reported. scrollHandler carries a
 * delayed message that bounce updates keep pushing back.
 */
package com.evsanor.pressreader.android.view;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import me.everything.android.ui.overscroll.IOverScrollStateListener;
import me.everything.android.ui.overscroll.ListenerStubs.OverScrollStateListenerStub;
import me.everything.android.ui.overscroll.OverScrollBounceEffectDecoratorBase;
import me.everything.android.ui.overscroll.VerticalOverScrollBounceEffectDecorator;
import me.everything.android.ui.overscroll.adapters.ScrollViewOverScrollDecorAdapter;

import com.evsanor.pressreader.android.reading.seltanix.ArticleDetailsView;
import com.evsanor.pressreader.android.reading.seltanix.ArticleDetailsView.OverScrollHandler;

import app.article.util.ArticleUtils;
import app.client.mobile.core.reading.article.toolbar.scroll.behavior.ToolbarScrollController;

public class ParallaxOverScrollView extends ScrollView {

    /**
     * Must be an OverScrollHandler. The interface declares no methods and only serves as this
     * field's type.
     */
    public OverScrollListener listener;

    public ParallaxOverScrollView(Context context) {
        super(context);
        initScrollBehavior();
    }

    public ParallaxOverScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initScrollBehavior();
    }

    public ParallaxOverScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initScrollBehavior();
    }

    @TargetApi(21)
    public ParallaxOverScrollView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initScrollBehavior();
    }

    /**
     * Called from every constructor. Building the decorator over the scroll view adapter attaches
     * the bounce effect to this view, and the listeners set below then receive its state changes
     * and offsets.
     */
    public final void initScrollBehavior() {
        // bounce over-scroll effect on this scroll view
        ScrollViewOverScrollDecorAdapter ca = new ScrollViewOverScrollDecorAdapter(this);
        OverScrollBounceEffectDecoratorBase fpcb = new VerticalOverScrollBounceEffectDecorator(ca);
        IOverScrollStateListener bottomSheetCallback = (IOverScrollStateListener) ((v, previousState, newState) -> {
            // State 4 fires the details view's pull callback when one is set, and state 5 calls
            // its onEndPulled; every other state is ignored.
            if (newState == 4) {
                if (listener != null) {
                    ArticleDetailsView.PullCallback pullCallback = ((OverScrollHandler) listener).detailsView.pullCallback;
                    if (pullCallback != null) {
                        pullCallback.onPulled();
                    }
                }
            } else if (newState == 5) {
                if (listener != null) {
                    ((OverScrollHandler) listener).detailsView.onEndPulled();
                }
            }
        });
        if (bottomSheetCallback == null)
            bottomSheetCallback = new OverScrollStateListenerStub();
        fpcb.setOverScrollStateListener(bottomSheetCallback);
        fpcb.setOverScrollUpdateListener(new me.everything.android.ui.overscroll.IOverScrollUpdateListener() {
            @Override
            public void onOverScrollUpdate(me.everything.android.ui.overscroll.IOverScrollDecor sheet, int currentPosition, float slideOffset) {
                // Only a message that is already pending gets moved, so each update pushes it 300
                // ms further out. Nothing is scheduled when no message is pending, and nothing
                // happens once the handler has been cleared on detach.
                if  (scrollHandler != null && scrollHandler.hasMessages(1)) {
                    scrollHandler.removeMessages(1);
                    scrollHandler.sendEmptyMessageDelayed(1, 300);
                }

                if (listener != null) {
                    OverScrollHandler handler = (OverScrollHandler) listener;
                    // The header and its background take the bounce offset, so they move with the
                    // over-scrolled content.
                    handler.detailsView.headerView.setTranslationY(slideOffset);
                    handler.detailsView.headerBackgroundView.setTranslationY(slideOffset);
                }
            }

            public void a() {
                if (scrollHandler != null) {
                    scrollHandler.removeMessages(1);
                    scrollHandler.sendEmptyMessageDelayed(1, 300);
                }
            }
        });
    }

    @SuppressLint("HandlerLeak")
    public Handler scrollHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg != null && msg.what == 1 && listener != null)
                getScrollY();
        }
    };

    @Override
    public void onDetachedFromWindow() {
        // Removing pending messages and dropping the handler means no delayed message runs for a
        // detached view. A view that is attached again keeps a null handler.
        if (scrollHandler != null) {
            scrollHandler.removeMessages(1);
            scrollHandler = null;
        }
        super.onDetachedFromWindow();
    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (listener != null) {
            int dy = t - oldt;
            OverScrollHandler handler = (OverScrollHandler) listener;
            // The parallax view moves by half the scroll, using integer division and never going
            // negative: t = 301 gives 150, and t = -40 gives 0.
            handler.detailsView.parallaxView.setTranslationY(Math.max(0, t / 2));
            ArticleDetailsView detailsView = handler.detailsView;
            // Keeps the deepest bottom edge seen so far. A 1000 px viewport at t = 500 raises it
            // to 1500, and scrolling back up never lowers it.
            detailsView.alsaNoHeight = Math.max(detailsView.alsaNoHeight, detailsView.scrollView.getHeight() + t);
            if (!ArticleUtils.isLargeScreen()) {
                ToolbarScrollController controller = handler.toolbarController;
                // Cleared on every scroll and set again below only when the bottom is reached
                // exactly.
                controller.reachedEnd = false;
                // move the toolbar and the bottom bars along with the scroll
                barsUpdate:
                {
                    // dy < 0 means scrolling toward the top. With a 120 px toolbar, t = -40 shows
                    // it at translation -40, while t <= -120 hides it at translation 0 and skips
                    // the bottom bars. For t >= 0 it is shown, clamped to -120 and moved down by
                    // -dy without passing 0, so -120 with dy = -30 becomes -90.
                    if (dy < 0) {
                        ViewGroup toolbar = controller.toolbar;
                        if (toolbar != null) {
                            if (t < 0 && -t < toolbar.getHeight()) {
                                controller.setToolbarHidden(false);
                                controller.toolbar.setTranslationY(t);
                            } else {
                                if (t <= -controller.toolbar.getHeight()) {
                                    controller.setToolbarHidden(true);
                                    controller.toolbar.setTranslationY(Math.min(0, -t));
                                    break barsUpdate;
                                }
                                controller.setToolbarHidden(false);
                                if (controller.toolbar.getTranslationY() < -controller.toolbar.getHeight()) {
                                    controller.toolbar.setTranslationY(-controller.toolbar.getHeight());
                                }
                                controller.toolbar.setTranslationY(Math.min(0.0F, controller.toolbar.getTranslationY() - dy));
                            }
                        }
                        View[] bars = controller.bottomBars;
                        if (bars != null) {
                            for (View bar : bars) {
                                // The tag holds the bar's minimum translation, or 0 when absent.
                                // Bars above that minimum move up by dy without going below it, so
                                // 80 with dy = -30 becomes 50.
                                Object tag = bar.getTag(-1593835520);
                                int minOffset = tag != null ? ((Integer) tag).intValue() : 0;
                                float translationY = bar.getTranslationY();
                                float minTranslation = minOffset;
                                if (translationY - minTranslation > 0.0F) {
                                    bar.setTranslationY(Math.max(minTranslation, bar.getTranslationY() + dy));
                                }
                            }
                        }
                    } else if (dy > 0) {
                        // When scrolling down, the toolbar moves up by dy only once t exceeds its
                        // height, and there is no clamp in this direction.
                        ViewGroup toolbar = controller.toolbar;
                        if (toolbar != null && t > toolbar.getHeight()) {
                            controller.toolbar.setTranslationY(controller.toolbar.getTranslationY() - dy);
                        }
                        View[] bars = controller.bottomBars;
                        if (bars != null) {
                            int index = 0;
                            for (View bar : bars) {
                                int parentHeight = ((View) bar.getParent()).getHeight();
                                // A visible bar whose top is inside its parent slides down by dy,
                                // up to its own height. Otherwise, when the next bar is visible,
                                // the bar may slide up to the next bar's height plus its own minus
                                // the tagged overlap, e.g. 100 + 60 - 20 = 140.
                                if (bar.getVisibility() == View.VISIBLE && bar.getY() < parentHeight) {
                                    bar.setTranslationY(Math.min(bar.getHeight(), bar.getTranslationY() + dy));
                                } else if (index < controller.bottomBars.length - 1) {
                                    View nextBar = controller.bottomBars[index + 1];
                                    if (nextBar.getVisibility() == View.VISIBLE) {
                                        Object tag = bar.getTag(-1577058304);
                                        int overlap = tag != null ? ((Integer) tag).intValue() : 0;
                                        int barHeight = bar.getHeight();
                                        bar.setTranslationY(Math.min(nextBar.getHeight() + barHeight - overlap,
                                                bar.getTranslationY() + dy));
                                    }
                                }
                                index++;
                            }
                        }
                    }
                }

                // reached the end of the content
                if (detailsView.scrollView.getHeight() + t == detailsView.scrollView.getChildAt(0).getHeight()) {
                    // Only an exact match between the viewport bottom and the child's height
                    // counts. onReachedEnd then runs 500 ms later on the UI thread.
                    ToolbarScrollController endController = handler.toolbarController;
                    endController.reachedEnd = true;
                    postDelayed(() -> endController.onReachedEnd(), 500L);
                }
            }
        }
    }

    public void setListener(OverScrollListener listener) {
        this.listener = listener;
    }


    public interface OverScrollListener {
    }

}
