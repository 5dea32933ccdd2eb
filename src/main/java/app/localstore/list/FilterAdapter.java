/*
 * RecyclerView adapter that renders a row of filter buttons from a list of FilterItems. For each
 * position, onBindViewHolder works out a tile width from the screen class and the IssueGridLayout.
 * It measures the upper-cased title with a StaticLayout at that width and uses the line count to
 * choose between two layouts: a country filter (type 2) gets a tightly wrapped title with a
 * country thumbnail, and anything else gets a centred full-width title. Icons depend on the filter
 * type, and clicks go to the optional OnFilterClickListener. Holders clear their image tag and
 * per-bind disposables in bind, and detaching clears the adapter's disposables.
 */
package app.localstore.list;

import android.content.Context;
import app.util2.AppUtils;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;

import app.catalog.Publication;
import app.pdf.thumbnail.ThumbnailUrlBuilder;
import app.net.rxurl.RxUrlModel;
import app.article.util.ArticleUtils;
import app.publications.flow.BaseFlowAdapter;
import app.publications.flow.PageViewHolder;
import app.resources2.DrawableIds;
import app.resources2.LayoutRes;
import app.resources2.ViewIds;

import java.util.List;

public class FilterAdapter extends BaseFlowAdapter {
    public interface OnFilterClickListener {
        void onFilterClick(final FilterMenuAdapter.FilterItem filter, final View view);
    }

    /**
     * 2dp on each side; the left and right insets come off the width available for measuring
     * titles.
     */
    public static final Rect textInset;

    static {
        textInset = new Rect();
        textInset.set(ArticleUtils.scaleToDensity(2), ArticleUtils.scaleToDensity(2), ArticleUtils.scaleToDensity(2), ArticleUtils.scaleToDensity(2));
    }

    public final IssueGridLayout layout;
    public final Context context;
    public final io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();

    public List<FilterMenuAdapter.FilterItem> filters;
    public OnFilterClickListener clickListener;

    public FilterAdapter(Context context, List<FilterMenuAdapter.FilterItem> filters, IssueGridLayout layout) {
        this.context = context;
        this.layout = layout;

        AppUtils.createAllFilter();
        this.filters = filters;
    }

    @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent; the holder constructor then sets its own wrap-content
        // LinearLayout params at button height.
        return new FilterAdapter.FilterViewHolder(LayoutInflater.from(context).inflate(LayoutRes.filter_button, null));
    }

    @Override public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        FilterAdapter.FilterViewHolder fvh = (FilterAdapter.FilterViewHolder)holder;
        fvh.bindDisposables.clear();

        View root = fvh.itemView;
        // Reset on every bind, because the extraWide branch may have left a fixed width on this
        // reused view.
        root.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
        final FilterMenuAdapter.FilterItem filter = filters.get(position);

        int tileWidth;
        if (ArticleUtils.isNormalOrLarger()) {
            tileWidth = layout.itemWidth;
        } else {
            float screenWidth = layout.screenWidth;
            // Small screens fit 2.25 tiles per screen width. If every item fits in less than the
            // screen, they are spread over the width less the trimmed side padding. Screen 1080 at
            // density 3 (padding 42) with 2 items: 2 * 480 < 1080, available = 1080 - 36 = 1044,
            // and 1044 / min(2, 2) = 522.
            float itemWidth = screenWidth / 2.25f;
            if (getItemCount() * itemWidth < screenWidth) {
                float available = screenWidth - (layout.sidePadding - ArticleUtils.density * 8) * 2;
                itemWidth = available / Math.min(getItemCount(), (int) (available * 1.0f / itemWidth));
            }
            tileWidth = (int) itemWidth;
        }

        // Text width is the tile less twice the side margin (20dp, or 10dp on small screens), the
        // text insets and a further 36dp, clamped at zero.
        int width = Math.max(0, (int) ((int) (tileWidth - (2 * (ArticleUtils.isNormalOrLarger() ? 20 : 10)) * ArticleUtils.density -
                    textInset.left - textInset.right) - ArticleUtils.density * 36));

        TextView titleView = fvh.titleView;
        String[] wordsArray = filter.title.split(" ");
        StaticLayout staticLayout = new StaticLayout(
            filter.title.toUpperCase(), titleView.getPaint(), width,
            Layout.Alignment.ALIGN_NORMAL, 1, 1, false
        );
        // True only for type 2 filters whose measured title takes no more lines than it has words,
        // e.g. a two-word title laid out on one or two lines.
        final boolean extraWide = filter.type == 2 && staticLayout.getLineCount() <= wordsArray.length;

        if (extraWide) {
            titleView.setGravity(Gravity.NO_GRAVITY);
            float maxLineWidth = 0;
            for (int i = 0; i < staticLayout.getLineCount(); i++) {
                float lineWidth = staticLayout.getLineWidth(i);
                maxLineWidth = Math.max(maxLineWidth, lineWidth);
            }
            // Narrows the title to its widest measured line plus one pixel, so the view wraps the
            // text the same way the StaticLayout did.
            titleView.getLayoutParams().width = (int)(maxLineWidth + 1);
            // Small screens let multi-word titles take at least two lines.
            if (!ArticleUtils.isNormalOrLarger() && wordsArray.length > 1) {
                titleView.setMaxLines(Math.max(2, staticLayout.getLineCount()));
            } else {
                titleView.setMaxLines(staticLayout.getLineCount());
            }
            // With more than two filters on a small screen, the whole button gets a fixed width:
            // the title plus 37dp and 32dp.
            if (!ArticleUtils.isNormalOrLarger() && filters.size() > 2) {
                ViewGroup.LayoutParams params = root.getLayoutParams();
                params.width = titleView.getLayoutParams().width + ArticleUtils.scaleToDensity(37) + ArticleUtils.scaleToDensity(32);
            }
        } else {
            titleView.setGravity(Gravity.CENTER);
            titleView.getLayoutParams().width = LinearLayout.LayoutParams.MATCH_PARENT;
            titleView.setMaxLines(Integer.MAX_VALUE);
        }
        titleView.requestLayout();
        titleView.setText(filter.title);

        // Counter, image request, tag and visibility are reset before the per-type setup because
        // holders are reused across filters.
        fvh.counterView.setVisibility(View.GONE);
        ArticleUtils.getRequestManager(fvh.imageView).clear(fvh.imageView);
        fvh.imageView.setTag(null);
        fvh.imageView.setVisibility(View.GONE);

        // Types 6 and 7 show a white-tinted left chevron; type 1 shows a white free, magazine or
        // newspaper icon; an extraWide type 2 with a title and a country loads that country's
        // thumbnail untinted.
        if (filter.type == 6 || filter.type == 7) {
            fvh.imageView.setVisibility(View.VISIBLE);
            fvh.imageView.setImageResource(DrawableIds.ic_chevron_left);
            fvh.imageView.setColorFilter(0xFFFFFFFF, PorterDuff.Mode.SRC_ATOP);
        } else if (filter.type == 1) {
            fvh.imageView.setVisibility(View.VISIBLE);
            if (filter.filter.mode == NewspaperFilter.Mode.Free) {
                fvh.imageView.setImageResource(DrawableIds.ic_free);
            } else {
                fvh.imageView.setImageResource(filter.filter.type == Publication.Kind.Magazine ? DrawableIds.ic_magazine : DrawableIds.ic_newspaper);
            }
            fvh.imageView.setColorFilter(0xFFFFFFFF, PorterDuff.Mode.SRC_ATOP);
        } else if (filter.type == 2 && extraWide && !TextUtils.isEmpty(filter.title) && filter.filter.country != null) {
            fvh.imageView.setColorFilter(null);
            fvh.imageView.setVisibility(View.VISIBLE);

            int thumbWidth = ArticleUtils.scaleToDensity(30);
            int thumbHeight = thumbWidth;

            com.bumptech.glide.RequestManager requestManager = ArticleUtils.getRequestManager(fvh.imageView);

            io.reactivex.Single<String> thumbnailUrl = new ThumbnailUrlBuilder().forCountry(filter.filter.country);
            // The lazily resolved thumbnail URL is paired with the country's ISO code.
            RxUrlModel urlModel = new RxUrlModel(thumbnailUrl, filter.filter.country.isoCode);

            requestManager.asDrawable().load(urlModel)
                .apply(new com.bumptech.glide.request.RequestOptions().override(thumbWidth, thumbHeight))
                .into(fvh.imageView);
        }

        // The listener field is read at click time, so it can be set or replaced after binding.
        fvh.itemView.setOnClickListener(v -> {
            if (clickListener != null) {
                clickListener.onFilterClick(filter, v);
            }
        });
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        this.disposables.clear();
    }

    @Override
    public int getItemCount() {
        return filters.size();
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they change when filters are inserted or reordered.
        return position;
    }

    public static int getButtonHeight() {
        return ArticleUtils.scaleToDensity(48);
    }

    public class FilterViewHolder extends PageViewHolder {
        public TextView titleView;
        public TextView counterView;
        public ImageView imageView;
        public io.reactivex.disposables.CompositeDisposable bindDisposables = new io.reactivex.disposables.CompositeDisposable();

        public FilterViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(ViewIds.title);
            counterView = (TextView) itemView.findViewById(ViewIds.counter);
            imageView = (ImageView) itemView.findViewById(ViewIds.image);
            counterView.setTextSize(10);
            // Every filter button has the fixed height getButtonHeight returns (48dp), whatever
            // its width.
            itemView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, FilterAdapter.getButtonHeight()));
            counterView.setPadding(0, 0, ArticleUtils.scaleToDensity(5), ArticleUtils.scaleToDensity(ArticleUtils.isNormalOrLarger() ? 3 : 1));
        }

        @Override
        public void bind() {
            imageView.setTag(null);
            this.bindDisposables.clear();
        }
    }
}
