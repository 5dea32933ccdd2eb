/*
 * Builds a filter button by inflating the filter_button layout into this frame, filling its title
 * and optional icon from XML attributes. The two-argument constructor reads the attributes,
 * inflates, hands the views to inflateContent, then sets the root row's height from FilterAdapter.
 */
package com.evsanor.pressreader.android.publications.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evsanor.pressreader.android.publications.R;
import app.localstore.list.FilterAdapter;

import kotlin.jvm.internal.Intrinsics;

public final class FilterButtonView
        extends FrameLayout {

    /**
     * This constructor only initializes the frame and inflates nothing, so content appears only
     * through the two-argument constructor.
     */
    public FilterButtonView(Context context, AttributeSet attrs, int style) {
        super(context, attrs, style);
        if (context == null) {
            throw null;
        }

    }

    public FilterButtonView(Context context, AttributeSet attrs) {
        // Passes -1 as the style, then does all attribute reading and inflation itself.
        this(context, attrs, -1);
        if (context == null) {
            throw null;
        }
        if (attrs == null) {
            throw null;
        }
        String text;
        Integer icon;
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs,
                R.styleable.FilterButtonView, 0, 0);
        try {
            // A missing text attribute yields null, which TextView.setText shows as empty text.
            text = typedArray.hasValue(R.styleable.FilterButtonView_text) ?
                    typedArray.getString(R.styleable.FilterButtonView_text) : null;
            if (typedArray.hasValue(R.styleable.FilterButtonView_icon)) {
                // If the attribute is set but has no resource id, -1 is returned, which
                // inflateContent skips.
                icon = typedArray.getResourceId(R.styleable.FilterButtonView_icon, -1);
            } else {
                icon = null;
            }
        } finally {
            // Recycling in finally returns the TypedArray even if a read throws.
            typedArray.recycle();
        }

        LayoutInflater factory = LayoutInflater.from(context);
        ViewGroup root = this;

        // With a non-null root the layout is attached to this view and the root itself is
        // returned, so view is this frame and later lookups search its children.
        final View view = factory.inflate(R.layout.filter_button, root);
        inflateContent(text, icon, view);

        LinearLayout rootView = view.findViewById(R.id.filter_button_root);
        Intrinsics.checkExpressionValueIsNotNull(rootView, "filter_button_root");
        // The height is set before the first layout pass, so the row is measured at
        // FilterAdapter's height and not the layout's own.
        rootView.getLayoutParams().height = FilterAdapter.getButtonHeight();
    }

    /**
     * A null icon leaves the image view with whatever the layout gives it.
     */
    private void inflateContent(String text, Integer icon, View view) {
        TextView title = view.findViewById(R.id.title);
        Intrinsics.checkExpressionValueIsNotNull(title, "title");
        title.setText(text);

        // -1 marks an icon attribute without a resolvable resource
        if (icon != null && icon != -1) {
            ((ImageView) view.findViewById(R.id.image)).setImageResource(icon);
        }
    }

}
