// Stand-in for SwipeRevealLayout (com.chauthai.swipereveallayout), which the registry does not
// serve. Only the members the app uses, named as in the library: a row whose main view (the
// last child) lies over a secondary view (the first child) and is moved aside to reveal it.
// Dragging by touch is not implemented; open() and close() move the main view.
package com.chauthai.swipereveallayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.customview.widget.ViewDragHelper;

public class SwipeRevealLayout extends FrameLayout {
    public static final int STATE_CLOSE = 0;
    public static final int STATE_CLOSING = 1;
    public static final int STATE_OPEN = 2;
    public static final int STATE_OPENING = 3;
    public static final int STATE_DRAGGING = 4;

    public interface DragStateChangeListener {
        void onDragStateChanged(int state);
    }

    public int mOnLayoutCount;
    public boolean mAborted;
    public final ViewDragHelper mDragHelper;
    private boolean lockDrag;
    private DragStateChangeListener dragStateChangeListener;

    public SwipeRevealLayout(Context context) {
        this(context, null);
    }

    public SwipeRevealLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDragHelper = ViewDragHelper.create(this, new ViewDragHelper.Callback() {
            @Override
            public boolean tryCaptureView(View child, int pointerId) {
                return false;
            }
        });
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        mAborted = false;
        mOnLayoutCount++;
    }

    public void setDragStateChangeListener(DragStateChangeListener listener) {
        dragStateChangeListener = listener;
    }

    public void setLockDrag(boolean lock) {
        lockDrag = lock;
    }

    public boolean isDragLocked() {
        return lockDrag;
    }

    public void open(boolean animation) {
        move(STATE_OPEN);
    }

    public void close(boolean animation) {
        move(STATE_CLOSE);
    }

    private void move(int state) {
        if (getChildCount() >= 2) {
            View main = getChildAt(getChildCount() - 1);
            View secondary = getChildAt(0);
            main.setTranslationX(state == STATE_OPEN ? -secondary.getWidth() : 0);
        }
        if (dragStateChangeListener != null) {
            dragStateChangeListener.onDragStateChanged(state);
        }
    }
}
