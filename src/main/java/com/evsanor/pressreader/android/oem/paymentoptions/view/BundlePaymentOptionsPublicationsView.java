package com.evsanor.pressreader.android.oem.paymentoptions.view;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.evsanor.pressreader.android.publications.model.HubItemView;
import com.evsanor.pressreader.android.publications.view.PublicationsSectionView;
import com.evsanor.pressreader.android.v2.thumbnail.view.ThumbnailView;

import app.article.util.ArticleUtils;
import app.main.startup.DimenRes;
import app.publications.details.PublicationAdapter;
import com.evsanor.pressreader.android.publications.adapter.PublicationGridAdapter;

import kotlin.Metadata;

@Metadata(bv = {1, 0, 3}, d1 = {"\u00002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u000e\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010\b\n\u0002\b\u0003\u0018\u00002\u00020\u0001B\u0017\u0012\u0006\u0010\u0002\u001a\u00020\u0003\u0012\b\u0010\u0004\u001a\u0004\u0018\u00010\u0005\u00a2\u0006\u0002\u0010\u0006J\u0018\u0010\u0007\u001a\u00020\b2\u0006\u0010\t\u001a\u00020\n2\u0006\u0010\u000b\u001a\u00020\fH\u0014J\b\u0010\r\u001a\u00020\u000eH\u0016J\b\u0010\u000f\u001a\u00020\u000eH\u0016J\b\u0010\u0010\u001a\u00020\u000eH\u0016\u00a8\u0006\u0011"}, d2 = {"Lcom/evsanor/pressreader/android/oem/paymentoptions/view/BundlePaymentOptionsPublicationsView;", "Lcom/evsanor/pressreader/android/publications/view/PublicationsSectionView;", "context", "Landroid/content/Context;", "attrs", "Landroid/util/AttributeSet;", "(Landroid/content/Context;Landroid/util/AttributeSet;)V", "createAdapter", "Lcom/evsanor/pressreader/android/publications/adapter/PublicationGridAdapter;", "baseUrl", "", "pageSize", "Landroid/graphics/Point;", "itemHeight", "", "itemSpacing", "itemWidth", "sdk_oem_release"}, k = 1, mv = {1, 1, 16})
public final class BundlePaymentOptionsPublicationsView extends PublicationsSectionView {
    public BundlePaymentOptionsPublicationsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.getItemsRecycler().getLayoutParams().height = -1;
        int padding = context.getResources().getDimensionPixelOffset(DimenRes.oem_bundle_payment_options_padding);
        View it = this.getItemsRecycler();
        it.setPadding(padding, it.getPaddingTop(), padding, it.getPaddingBottom());
    }
    
    @Override
    public int getItemHeight() {
        Context context = this.getContext();
        return context.getResources().getDimensionPixelOffset(DimenRes.oem_bundle_payment_options_publication_height);
    }
    
    @Override
    public int getItemSpacing() {
        return ArticleUtils.dpToPx(12);
    }
    
    @Override
    public int getItemWidth() {
        Context context = this.getContext();
        return context.getResources().getDimensionPixelOffset(DimenRes.oem_bundle_payment_options_publication_width);
    }
    
    @Override
    public PublicationGridAdapter createAdapter(String baseUrl, Point pageSize) {
        return new PublicationGridAdapter(baseUrl, pageSize, true, this.getSubscription()) {
            @Override
            public ThumbnailView createPublicationView(ViewGroup parent) {
                ThumbnailView thumbnailView = super.createPublicationView(parent);
                thumbnailView.setShowControlPanel(false);
                return thumbnailView;
            }

            @Override
            public void onBindViewHolder(PublicationAdapter.ItemViewHolder holder, int position) {
                super.onBindViewHolder(holder, position);
                HubItemView p = (HubItemView) getItem(position);
                if (p instanceof HubItemView.Publication) {
                    // Replaces the default click handling of publication items
                    holder.itemView.setOnClickListener(view -> { });
                }
            }
        };
    }
}
