/*
 * Builds server-rendered page thumbnails, sizes them from page and screen metrics, and loads them
 * with Glide into a container. addPage reads the default service's base URL and returns null
 * without adding anything when the device is offline or no URL exists. Otherwise it adds an
 * ImageView, an optional title and date label, and a click handler that opens the issue at that
 * page through openListener. PageSetAdapter passes a list of IssuePage items through addPageOf
 * into recycled CardView cells, with a label only on the first. PageViewHolder keeps the last
 * image so its load can be cleared.
 */
package com.evsanor.pressreader.android.reading.seltanix.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.graphics.glide.PRAppGlideModule;
import com.evsanor.pressreader.android.mylibrary.NewspaperInfo;

import app.article.util.ArticleUtils;
import app.core.LayoutRes;
import app.core.ResourceIds2;
import app.feed.net.ServiceSettings;
import app.library.model.IssuePage;
import app.notify.ServiceRegistry;
import app.notify.log.Logger;
import com.bumptech.glide.RequestBuilder;
import app.pdf.thumbnail.transform.TopCropTransformation;
import app.publications.flow.BaseFlowAdapter;
import app.reading.view.PageSizeCalculator;
import pelridor.settings.FlowBlockListener;
import app.util.StringUtils;
import app.util2.AppUtils;

import com.bumptech.glide.request.RequestOptions;

import java.util.Date;
import java.util.List;
import java.util.Locale;

import androidx.core.view.ViewCompat;

public class PageSetView extends FrameLayout {
    /**
     * addPage uses this as the cap on a thumbnail's height.
     */
    public static final int maxThumbWidth = ArticleUtils.scaleToDensity(400);

    public FlowBlockListener openListener;
    public ImageView thumbnail;

    public PageSetView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Static form of addPage, called by PageSetAdapter with the enclosing view; the result is the
     * same.
     */
    public static ImageView addPageOf(PageSetView pageSetView, final IssuePage issuePage, boolean fitWidth, boolean bottomLabel, PageSizeCalculator layout, ViewGroup container) {
        return pageSetView.addPage(issuePage, fitWidth, bottomLabel, layout, container);
    }

    public final ImageView addPage(final IssuePage issuePage, boolean fitWidth, boolean bottomLabel, PageSizeCalculator layout, ViewGroup container) {
        String baseUrl = null;

        Service service = ServiceRegistry.getDefaultService();
        // A base URL is looked up only when the network is connected and a default service is
        // registered; in every other case the method returns null below.
        if (AppUtils.isNetworkConnected() && service != null)
            baseUrl = ServiceSettings.forService(service).getBaseUrl();

        if (TextUtils.isEmpty(baseUrl))
            return null;

        ImageView v = new ImageView(getContext());

        String thumburl;

        // The value of computeHeight() is treated as the page height at resWidth pixels, and
        // scaling it by scaledWidth / resWidth gives the height on screen.
        float aspectRatio = issuePage.computeHeight();

        int resWidth = issuePage.thumbWidth;

        int padding = container.getPaddingLeft() + container.getPaddingRight();
        int scaledWidth = issuePage.pageWidth;

        // When fitting width, the card spans the layout width minus the container's horizontal
        // padding and a further 30 density-scaled pixels; otherwise it keeps the page's own
        // pageWidth.
        if (fitWidth)
            scaledWidth = layout.width - padding - ArticleUtils.scaleToDensity(30);

        float ratio = scaledWidth * 1.f / resWidth;
        int imageHeight = (int)(ratio * aspectRatio);
        // A thumbnail taller than the cap is clamped. Without fitWidth, its width shrinks by the
        // same factor: resWidth 200, height value 300 and scaledWidth 400 give height 600; with a
        // cap of 400, the width becomes 266 (the int compound assignment truncates 266.67) and the
        // height 400.
        if (imageHeight > maxThumbWidth) {
            if (!fitWidth)
                scaledWidth *= maxThumbWidth * 1.f / (float)imageHeight;

            imageHeight = maxThumbWidth;
        }

        // The width parameter asks the server for resWidth pixels, not the displayed size.
        // Locale.US keeps the numbers in ASCII digits, and a null or empty last field is sent as
        // an empty value.
        thumburl = String.format(Locale.US, "?cid=%s&page=%s&date=%s&v=%d&width=%d&ticket=%s", issuePage.cid, issuePage.pageNumber, issuePage.issueDate,
                issuePage.issueVersion, resWidth, TextUtils.isEmpty(issuePage.ticket) ? "" : issuePage.ticket);

        thumburl = StringUtils.newBuilder(baseUrl, thumburl);

        final LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(scaledWidth, imageHeight);

        RequestBuilder<Drawable> requestBuilder = ArticleUtils.resolveSessionManager(v.getContext()).load(thumburl);

        // Fitting width crops the decoded image from the top; otherwise Glide decodes at exactly
        // the view's scaledWidth by imageHeight.
        if (fitWidth) {
            requestBuilder.apply(RequestOptions.bitmapTransform(new TopCropTransformation()));
        } else {
            requestBuilder.apply(new RequestOptions().override(scaledWidth, imageHeight));
        }

        requestBuilder.into(v);

        container.addView(v, layoutParams);

        // The label is inflated without a parent and laid over the bottom 40 density-scaled pixels
        // at the image's width; Gravity.BOTTOM takes effect only in a FrameLayout-based container
        // such as the CardView cells.
        if (bottomLabel) {
            View bottom = LayoutInflater.from(v.getContext()).inflate(LayoutRes.page_set_bottom_label, null);
            TextView title = (TextView) bottom.findViewById(ResourceIds2.issue);
            TextView date = (TextView) bottom.findViewById(ResourceIds2.issue_date);
            title.setText(issuePage.publicationName);
            date.setText(issuePage.displayDate);

            FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(scaledWidth, ArticleUtils.scaleToDensity(40));
            flp.gravity = Gravity.BOTTOM;
            container.addView(bottom, flp);
        }

        // Opens the issue at this page. title holds the cid, the date is parsed from issueDate,
        // and index holds the page number.
        v.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    NewspaperInfo info = new NewspaperInfo();
                    info.title = issuePage.cid;
                    Date date = IssuePage.issueKeyFormat.parse(issuePage.issueDate);
                    info.issueDate = date;
                    info.index = issuePage.pageNumber;
                    openListener.onNewspaperOpen(info, true);
                } catch (Exception e) {
                    Logger.instance.debug("PageSetView", "can't open newspaper " + issuePage.cid + " from " + issuePage.issueDate + " : " + e.getMessage());
                }
            }
        });
        return v;
    }

    /**
     * Adapter over a list of IssuePage items with one CardView cell per page; each bind builds the
     * page's views afresh.
     */
    public class PageSetAdapter extends BaseFlowAdapter {
        public PageSizeCalculator layout;
        public List<IssuePage> pages;

        public PageSetAdapter(List<IssuePage> pages, PageSizeCalculator layout) {
            this.pages = pages;
            this.layout = layout;

        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

            PageViewHolder viewHolder = (PageViewHolder) holder;
            IssuePage page = pages.get(position);

            // Recycled cards still hold the previous page's image and label, so they are cleared
            // before the new page is added.
            viewHolder.card.removeAllViews();
            // Only position 0 gets the bottom label. image is null when addPage returned early,
            // for example when offline.
            viewHolder.image = addPageOf(PageSetView.this, page, false, position == 0, layout, viewHolder.card);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            CardView cardView = new CardView(getContext());
            return new PageViewHolder(cardView);
        }

        @Override
        public int getItemCount() {
            // A null page list shows as an empty list rather than failing.
            if (pages != null)
                return pages.size();
            return 0;
        }
    }

    /**
     * Wraps a CardView with a 4-scaled-pixel elevation and remembers the image last added to it.
     */
    public class PageViewHolder extends app.publications.flow.PageViewHolder {
        public CardView card;
        public ImageView image;

        public PageViewHolder(View itemView) {
            super(itemView);
            card = (CardView) itemView;
            ViewCompat.setElevation(card, (float) ArticleUtils.scaleToDensity(4));
        }

        @Override
        public void bind() {
            // Cancels or clears the Glide load of the last image added, if any; a cell that never
            // got an image is skipped.
            if (image != null) {
                PRAppGlideModule.clearImage(PageSetView.this.getContext(), image);
            }
        }
    }
}
