package com.evsanor.pressreader.android.oem.publications.thumbnail.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.evsanor.pressreader.android.v2.thumbnail.view.DownloadProgressView;
import com.evsanor.pressreader.android.v2.thumbnail.view.ThumbnailView;

import app.autodownload.ThumbnailViewVM;
import app.main.startup.ViewIds;

import java.util.HashMap;

import kotlin.Metadata;

@Metadata(bv = {1, 0, 3}, d1 = {"\0$\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\u0002\n\0\n\u0002\u0018\u0002\n\0\u0018\u00002\u00020\u0001B\u0017\u0012\u0006\u0010\u0002\u001a\u00020\u0003\u0012\b\u0010\u0004\u001a\u0004\u0018\u00010\u0005\u00a2\u0006\u0002\u0010\u0006J\u0010\u0010\u0007\u001a\u00020\b2\u0006\u0010\t\u001a\u00020\nH\u0016\u00a8\u0006\u000b"}, d2 = {"Lcom/evsanor/pressreader/android/oem/publications/thumbnail/view/OrderThumbnailView;", "Lcom/evsanor/pressreader/android/v2/thumbnail/view/ThumbnailView;", "context", "Landroid/content/Context;", "attrs", "Landroid/util/AttributeSet;", "(Landroid/content/Context;Landroid/util/AttributeSet;)V", "bind", "", "model", "Lcom/evsanor/pressreader/android/v2/thumbnail/vm/ThumbnailViewVM;", "sdk_oem_release"}, k = 1, mv = {1, 1, 16})
public final class OrderThumbnailView extends ThumbnailView {
    public HashMap viewCache;

    public OrderThumbnailView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    @Override
    public void bind(ThumbnailViewVM model) {
        bindThumbnail(model);
        DownloadProgressView downloadProgress = (DownloadProgressView)this.findViewById(ViewIds.download_progress);
        downloadProgress.bind(model.buildDownloadProgressVM());
        View controlPanel = this.findViewById(ViewIds.control_panel);
        controlPanel.setVisibility(View.GONE);
        this.setOnClickListener((View.OnClickListener)(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                ThumbnailViewVM viewModel = model;
                Context context = OrderThumbnailView.this.getContext();
                viewModel.handleClick(context);
            }
        }));
    }

    @Override
    public View findCachedViewById(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap<>();
        }
        View view = (View) this.viewCache.get(id);
        if (view == null) {
            view = this.findViewById(id);
            this.viewCache.put(id, view);
        }
        return view;
    }
}
