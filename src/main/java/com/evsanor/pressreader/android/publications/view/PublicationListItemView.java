/*
 * Fills a publication list row from a ThumbnailViewVM. The base ThumbnailView inflates
 * getLayoutId() and calls applyAfterInflate. bind then runs in a fixed order: clear, thumbnail,
 * ribbon, title, issue date, smart-layout icon, and download progress. All child lookups go
 * through findCachedViewById, which keeps found views in viewCache so repeated binds skip the
 * view-tree search.
 */
package com.evsanor.pressreader.android.publications.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.evsanor.pressreader.android.publications.R;
import com.evsanor.pressreader.android.v2.thumbnail.view.DownloadProgressView;
import com.evsanor.pressreader.android.v2.thumbnail.view.ThumbnailView;
import app.autodownload.ThumbnailViewVM;

import java.util.HashMap;

import kotlin.jvm.internal.Intrinsics;

public final class PublicationListItemView
        extends ThumbnailView {
    /**
     * Maps a boxed view id to its child view; it is created on first lookup.
     */
    public HashMap viewCache;

    public PublicationListItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (context == null) {
            throw null;
        }

    }


    @Override
    public void applyAfterInflate() {
        // Runs after the base setup and makes the row fill the parent's width while wrapping its
        // content's height.
        super.applyAfterInflate();
        setLayoutParams(new FrameLayout
                .LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
    }


    @Override
    public void bind(ThumbnailViewVM model) {
        if (model == null) {
            throw null;
        }
        // clear() runs before any field is set from the new model.
        clear();

        bindThumbnail(model);

        bindRibbon(model);

        TextView title = (TextView) findCachedViewById(R.id.title);
        Intrinsics.checkExpressionValueIsNotNull(title, "title");
        title.setText(model.getTitle());

        TextView date = (TextView) findCachedViewById(R.id.date);
        Intrinsics.checkExpressionValueIsNotNull(date, "date");
        date.setText(model.formatIssueDate(getMonthYearDateFormat()));

        ImageView smartIcon = (ImageView) findCachedViewById(R.id.smart_layout_icon);
        Intrinsics.checkExpressionValueIsNotNull(smartIcon, "smart_layout_icon");
        boolean value = model.smartEnabledLazy.getValue().booleanValue();
        // GONE removes the icon's space from the layout instead of leaving a blank gap.
        smartIcon.setVisibility(value ? VISIBLE : GONE);

        DownloadProgressView downloadProgress = (DownloadProgressView) findCachedViewById(R.id.download_progress);
        downloadProgress.bind(model.buildDownloadProgressVM());
    }


    @Override
    public int getLayoutId() {
        return R.layout.publication_list_item_view;
    }

    // Caches findViewById lookups by view id
    @Override
    public View findCachedViewById(int resId) {
        if (viewCache == null) {
            viewCache = new HashMap();
        }

        // The int id is boxed to an Integer key; an id with no matching view stores null, so later
        // lookups for it search the tree again.
        View view = (View) viewCache.get(resId);
        if (view == null) {
            view = findViewById(resId);
            viewCache.put(resId, view);
        }

        return view;
    }

}
