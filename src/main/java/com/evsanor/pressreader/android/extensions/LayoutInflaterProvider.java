package com.evsanor.pressreader.android.extensions;

import android.view.View;
import android.view.ViewTreeObserver;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * View helpers for work that needs the view's measured size.
 */
public final class LayoutInflaterProvider {

    private LayoutInflaterProvider() {
    }

    /**
     * Runs action at once when the view already has a measured width, otherwise after the next
     * layout pass that gives it one.
     */
    public static <T extends View> void whenMeasured(final T view, final Function1<T, Unit> action) {
        if (view.getMeasuredWidth() > 0) {
            action.invoke(view);
            return;
        }
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (view.getMeasuredWidth() > 0) {
                    view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    action.invoke(view);
                }
            }
        });
    }
}
