package com.evsanor.pressreader.android.oem.publications.view;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.article.util.ArticleUtils;
import app.main.startup.DimenRes;
import app.main.startup.LayoutIds;
import app.main.startup.ResourceIntegers;
import app.main.startup.ViewIds;
import app.library.downloaded.model.DownloadedViewModel;
import app.feed.decor.ExcludedTypeDecoration;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.HashMap;

import kotlin.Metadata;

@Metadata(bv = {1, 0, 3}, d1 = {"\u00002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\b\n\0\n\u0002\u0010\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\u0018\u00002\u00020\u0001B\u0017\u0012\u0006\u0010\u0002\u001a\u00020\u0003\u0012\b\u0010\u0004\u001a\u0004\u0018\u00010\u0005\u00a2\u0006\u0002\u0010\u0006J\u0010\u0010\t\u001a\u00020\n2\u0006\u0010\u000b\u001a\u00020\fH\u0016J\u001a\u0010\r\u001a\u00020\n2\u0006\u0010\u0002\u001a\u00020\u00032\b\u0010\u000e\u001a\u0004\u0018\u00010\u000fH\u0014R\u000e\u0010\u0007\u001a\u00020\bX\u0082\u000e\u00a2\u0006\u0002\n\0\u00a8\u0006\u0010"}, d2 = {"Lcom/evsanor/pressreader/android/oem/publications/view/DownloadedExpandedView;", "Lcom/evsanor/pressreader/android/oem/publications/view/DownloadedView;", "context", "Landroid/content/Context;", "attrs", "Landroid/util/AttributeSet;", "(Landroid/content/Context;Landroid/util/AttributeSet;)V", "columns", "", "bind", "", "model", "Lcom/evsanor/pressreader/android/oem/publications/vm/DownloadedViewVM;", "init", "parent", "Landroid/view/ViewGroup;", "sdk_oem_release"}, k = 1, mv = {1, 1, 16})
public final class DownloadedExpandedView extends DownloadedView {
    public int columns;
    public HashMap viewCache;
    
    public DownloadedExpandedView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    @Override
    public void init(Context context, ViewGroup parent) {
        LayoutInflater.from(context).inflate(LayoutIds.my_library_view_expanded, (ViewGroup)this);
        TypedValue schemeIndex = new TypedValue();
        this.getResources().getValue(ResourceIntegers.download_expanded_view_cols, schemeIndex, true);
        this.columns = schemeIndex.data;
        GridLayoutManager layoutManager = new GridLayoutManager(context, this.columns);
        RecyclerView recyclerView = (RecyclerView)this.findCachedView(ViewIds.downloads_recycler_view);
        recyclerView.setLayoutManager((RecyclerView.LayoutManager)layoutManager);
        ((RecyclerView)this.findCachedView(ViewIds.downloads_recycler_view)).addItemDecoration((RecyclerView.ItemDecoration)(new ExcludedTypeDecoration((int)this.getResources().getDimension(DimenRes.keyline_1))));
    }
    
    @Override
    public void bind(DownloadedViewModel model) {
        Point size = ArticleUtils.getScreenSize(this.getContext());
        boolean isTablet = ArticleUtils.isTablet();
        int side = ArticleUtils.dpToPx(isTablet ? 40 : 20);
        int top = ArticleUtils.dpToPx(isTablet ? 12 : 20);
        RecyclerView recyclerView = (RecyclerView)this.findCachedView(ViewIds.downloads_recycler_view);
        recyclerView.setPadding(side, top, 0, 0);
        RecyclerView recyclerView2 = (RecyclerView)this.findCachedView(ViewIds.downloads_recycler_view);
        recyclerView2.setClipToPadding(false);
        int desiredThumbWidth = (int)((size.x - this.getResources().getDimension(DimenRes.nav_bar_side_fixed_size)) / this.columns) - (int)this.getResources().getDimension(DimenRes.keyline_1) - side;
        DownloadedView.DownloadsAdapter adapter = new DownloadedView.DownloadsAdapter(model, this.getSubscription());
        adapter.setExpanded(true);
        RecyclerView recyclerView3 = (RecyclerView)this.findCachedView(ViewIds.downloads_recycler_view);
        recyclerView3.setAdapter((RecyclerView.Adapter)adapter);
        this.getSubscription().add(model.initModel(desiredThumbWidth, size.x, size.y).observeOn(AndroidSchedulers.mainThread()).subscribe(new ItemsConsumer(adapter)));
    }

    @Override
    public View findCachedView(int id) {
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
