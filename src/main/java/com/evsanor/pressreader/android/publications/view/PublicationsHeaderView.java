/*
 * Shows a section header with a title and an optional see-all link, and reports taps on that link
 * to a Listener. The constructor inflates the layout into this view; bind may be called repeatedly
 * to update the title and link and to reattach the click handler. The handler looks up the
 * listener only when a click happens, so setListener works before or after bind.
 */
package com.evsanor.pressreader.android.publications.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evsanor.pressreader.android.publications.R;

import java.util.HashMap;

import kotlin.jvm.internal.Intrinsics;

public final class PublicationsHeaderView extends LinearLayout {
    /**
     * Maps a boxed view id to its child view; it is created on first lookup.
     */
    public HashMap viewCache;
    public Listener listener;

    public PublicationsHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (context == null) {
            throw null;
        }
        // Inflating with this as the root attaches the header's children, so findCachedView can
        // reach them as soon as construction finishes.
        inflate(context, getLayoutId(), this);
    }

    public final int getLayoutId() {
        return R.layout.publications_header;
    }

    public final Listener getListener() {
        return this.listener;
    }

    public final void setListener(Listener listener) {
        this.listener = listener;
    }

    public final void bind(String title, boolean showAddAll) {
        if (title == null) {
            throw null;
        }

        TextView sectionName = (TextView) this.findCachedView(R.id.section_name);
        Intrinsics.checkExpressionValueIsNotNull(sectionName, "this.section_name");
        sectionName.setText(title);

        TextView seeAll = (TextView) this.findCachedView(R.id.see_all);
        Intrinsics.checkExpressionValueIsNotNull(seeAll, "this.see_all");
        // GONE hides the link and frees its space, so only the title takes up room.
        int visibility = showAddAll ? VISIBLE : GONE;
        seeAll.setVisibility(visibility);

        ((TextView) this.findCachedView(R.id.see_all)).setOnClickListener(new OnClickListener() {
            @Override
            public final void onClick(View view) {
                Listener listener = PublicationsHeaderView.this.getListener();
                if (listener != null) {
                    listener.onSeeAllClick();
                }

            }
        });
    }

    // Caches findViewById lookups by view id
    public View findCachedView(int resId) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        // An id with no matching view stores null, so later lookups for it search the tree again.
        View view = (View) this.viewCache.get(resId);
        if (view == null) {
            view = this.findViewById(resId);
            this.viewCache.put(resId, view);
        }

        return view;
    }

    /**
     * Receives taps on the see-all link.
     */
    public interface Listener {
        void onSeeAllClick();
    }
}
