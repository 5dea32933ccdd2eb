package com.evsanor.pressreader.android.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

import app.article.util.ArticleUtils;

/**
 * TextView drawn turned a quarter turn. Measuring, the frame and the canvas all swap width and
 * height, so the parent sees the rotated box while TextView lays out unrotated text.
 */
public class VerticalTextView extends AppCompatTextView {

    public boolean bottomGravity;

    public VerticalTextView(final Context context) {
        super(context);
        init();
    }

    public VerticalTextView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public VerticalTextView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public void init() {

        // Gravity from XML is already applied by the super constructor, so it can be read here.
        int gravity = getGravity();

        // If no vertical gravity is specified or the vertical gravity is not bottom, then assume we are
        // laying out vertically from top to bottom
        if (!Gravity.isVertical(gravity) || (gravity & Gravity.VERTICAL_GRAVITY_MASK) != Gravity.BOTTOM) {
            bottomGravity = false;
        } else {
            // if the gravity is specified to bottom, then treat the vertical gravity as positioning the start of the layout
            // at the bottom.  This has the effect of laying text out vertically from bottom to top.
            setGravity((gravity & Gravity.HORIZONTAL_GRAVITY_MASK) | Gravity.TOP);

            bottomGravity = true;
        }

        // Because measure specs are swapped, this caps the unrotated text width, which ends up as
        // the on-screen height.
        setMaxWidth(ArticleUtils.scaleToDensity(200));
    }

    @Override
    public void draw(final Canvas canvas) {

        // getWidth() and getHeight() are the unrotated text extents, since setFrame swaps them.
        // Translating by one of them moves the rotated content back into positive coordinates.
        if(bottomGravity) {

            canvas.translate(0, getWidth());
            canvas.rotate(-90);
        }
        else {
            canvas.translate(getHeight(), 0);
            canvas.rotate(90);
        }

        // These coordinates are already rotated, so the clip covers the unrotated text box.
        canvas.clipRect(0, 0, getWidth(), getHeight());
        super.draw(canvas);
    }

    @Override
    public void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        // measure with the width and height specs swapped
        super.onMeasure(heightMeasureSpec, widthMeasureSpec);
        // The text is drawn rotated, so width and height are swapped
        setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
    }

    @Override
    public boolean setFrame(int l, int t, int r, int b) {
        // Keeps the top-left corner and swaps the size: (10, 20, 40, 120), which is 30x100,
        // becomes (10, 20, 110, 50), which is 100x30.
        return super.setFrame(l, t, l + (b - t), t + (r - l));
    }

}
