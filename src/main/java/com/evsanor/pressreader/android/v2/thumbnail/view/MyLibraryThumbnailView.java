package com.evsanor.pressreader.android.v2.thumbnail.view;

import android.content.Context;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.view.Gravity;

import app.article.util.ArticleUtils;
import app.autodownload.DownloadedIssueViewModel;
import app.autodownload.ThumbnailViewVM;
import app.events.EventBus;
import app.model.EmptyHolder;
import app.resources2.ColorRes;
import app.resources2.DimenRes;
import app.resources2.ViewIds;

import java.util.HashMap;

import kotlin.Metadata;

import io.reactivex.functions.Consumer;

@Metadata(bv = {1, 0, 3}, d1 = "\0,\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\u0018\u00002\u00020\u0001B\u0017\u0012\u0006\u0010\u0002\u001a\u00020\u0003\u0012\b\u0010\u0004\u001a\u0004\u0018\u00010\u0005\u00a2\u0006\u0002\u0010\u0006J\u0010\u0010\t\u001a\u00020\n2\u0006\u0010\u000b\u001a\u00020\fH\u0016J\b\u0010\r\u001a\u00020\nH\u0016R\u000e\u0010\u0007\u001a\u00020\bX\u0082\u0004\u00a2\u0006\u0002\n\0\u00a8\u0006\u000e", d2 = {"Lcom/evsanor/pressreader/android/v2/thumbnail/view/MyLibraryThumbnailView;",
        "Lcom/evsanor/pressreader/android/v2/thumbnail/view/ThumbnailView;", "context",
        "Landroid/content/Context;", "attrs", "Landroid/util/AttributeSet;",
        "(Landroid/content/Context;Landroid/util/AttributeSet;)V", "subscription",
        "Lio/reactivex/disposables/CompositeDisposable;", "bind", "", "model",
        "Lcom/evsanor/pressreader/android/v2/thumbnail/vm/ThumbnailViewVM;", "clear", "publications_release"}, k = 1, mv = {1,
        1, 16})
public final class MyLibraryThumbnailView extends ThumbnailView {
    public final io.reactivex.disposables.CompositeDisposable subscription = new io.reactivex.disposables.CompositeDisposable();
    public HashMap viewCache;

    public MyLibraryThumbnailView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (ArticleUtils.isNormalOrLarger()) {
            LinearLayout rootView = (LinearLayout)this.findCachedViewById(ViewIds.root_view);
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(rootView, "root_view");
            rootView.setGravity(Gravity.LEFT);
        }

        TextView dateView = (TextView)this.findCachedViewById(ViewIds.date);
        int dateSize = this.getResources().getDimensionPixelSize(DimenRes.bookmark_thumbnail_date_size);
        dateView.setTextSize(0, (float)dateSize);
    }

    public static final class LongClickListener implements OnLongClickListener {
        public final DownloadedIssueViewModel model;

        public LongClickListener(DownloadedIssueViewModel model) {
            this.model = model;
        }

        @Override
        public final boolean onLongClick(View view) {
            EventBus.instance.events.post(new EmptyHolder());
            this.model.publishSelectionChange();
            return true;
        }
    }

    @Override
    public void bind(final ThumbnailViewVM model) {
        if (model == null) {
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(null, "model");
            throw null;
        }

        super.bind(model);
        DownloadedIssueViewModel issueModel = (DownloadedIssueViewModel)model;
        this.setOnLongClickListener(new LongClickListener(issueModel));
        this.subscription.add(issueModel.selectedSubject.subscribe(new Consumer() {
            @Override
            public void accept(Object value) {
                Boolean selected = (Boolean)value;
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(selected, "it");
                if (selected) {
                    ImageView thumbnail = (ImageView)MyLibraryThumbnailView.this.findCachedViewById(ViewIds.thumbnail);
                    int green = androidx.core.content.ContextCompat.getColor(MyLibraryThumbnailView.this.getContext(), ColorRes.pressreader_main_green);
                    float ratio = 0.6F;
                    thumbnail.setColorFilter(androidx.core.graphics.ColorUtils.blendARGB(green, -1, ratio), PorterDuff.Mode.MULTIPLY);
                } else {
                    ((ImageView)MyLibraryThumbnailView.this.findCachedViewById(ViewIds.thumbnail)).clearColorFilter();
                }

            }
        }));
        this.subscription.add(issueModel.itemChangedSubject.subscribe(new Consumer() {
            @Override
            public void accept(Object event) {
                MyLibraryThumbnailView.this.bindRibbon(model);
            }
        }));
    }

    @Override
    public void clear() {
        super.clear();
        this.subscription.clear();
    }

    @Override
    public View findCachedViewById(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view = (View)this.viewCache.get(id);
        if (view == null) {
            view = this.findViewById(id);
            this.viewCache.put(id, view);
        }

        return view;
    }
}
