/*
 * Shows publications as a horizontal strip of thumbnail cards that snaps to one card per fling.
 * The constructor installs HorizontalLayoutManager, a spacing decoration and the snap helper. On
 * each fling the helper picks a target position, and selectItem asks the FavoriteCardHolder behind
 * selectionListener to load that publication's cover. ThumbnailAdapter binds Publication items to
 * NewspaperThumbnailView cells and reports taps through openListener. The owner must set
 * itemWidth, thumbHeight and pageMetrics before items are laid out, because binding and the
 * decoration read them.
 */
package com.evsanor.pressreader.android.reading.seltanix.views;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.evsanor.pressreader.android.mylibrary.NewspaperInfo;
import com.evsanor.pressreader.android.thumbnail.NewspaperThumbnailView;
import com.evsanor.pressreader.android.view.RecyclerViewEx;

import app.campaign.ui.FavoriteCardHolder;
import app.campaign.ui.FavoriteCardSelectionListener;
import app.article.util.ArticleUtils;
import app.catalog.Publication;
import app.core.ScreenNavigator;
import app.publications.flow.BaseFlowAdapter;
import app.reading.view.PageSizeCalculator;
import app.reading.view.ThumbnailSizer;
import pelridor.settings.FlowBlockListener;
import app.thumbnail.paint.NewspaperThumbnailViewHolder;

import java.util.ArrayList;
import java.util.List;

import androidx.recyclerview.widget.SnapHelper;
import androidx.recyclerview.widget.LinearSnapHelper;

public class NewspaperListView extends RecyclerViewEx {
    public FlowBlockListener openListener;
    /**
     * Pixel height passed to every thumbnail load; itemWidth is the card width used for loads and
     * for centring a lone card.
     */
    public int thumbHeight;
    public int itemWidth;

    @SuppressWarnings("WeakerAccess")
    public interface SelectionListener {
    }

    /**
     * selectItem acts only when this is set, and it casts the value to
     * FavoriteCardSelectionListener, so anything assigned here must be of that type.
     */
    public SelectionListener selectionListener;

    /**
     * Its width is the available width used to centre a single card, so it must be set before a
     * one-item list is laid out.
     */
    public PageSizeCalculator pageMetrics;

    public NewspaperListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    /*---------------
     * This is horizontal scroll of thumbnails
     * ------------- */

        HorizontalLayoutManager layout = new HorizontalLayoutManager(this, getContext(), LinearLayout.HORIZONTAL, false);
        // Only takes effect when this list is nested inside another scrolling RecyclerView; the
        // outer list then prefetches five of these items.
        layout.setInitialPrefetchItemCount(5);

        setLayoutManager(layout);

        // Adds horizontal gaps only, and reads the adapter's item count, so an adapter must be set
        // before layout.
        addItemDecoration(new RecyclerView.ItemDecoration() {

            public final int spacing = ArticleUtils.scaleToDensity(19);
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                int position = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewLayoutPosition();
                int count = getAdapter().getItemCount();
                if (count == 1) {
                    // a single item is centred
                    int width = pageMetrics.width;
                    // Centres the one card. For example, a width of 1080 and an itemWidth of 600
                    // give a left inset of 240; a card wider than the page gets 0.
                    int marginLeft = (int) Math.max(0.0, (width - itemWidth) / 2.0);
                    outRect.set(marginLeft, 0, 0, 0);
                } else {
                    int left = spacing;
                    int right = 0;
                    // The last card also gets spacing on its right, but only when it is not also
                    // the first. With three cards, positions 0 and 1 get (spacing, 0) and position
                    // 2 gets (spacing, spacing).
                    if (position != 0 && position == count - 1)
                        right = left;
                    outRect.set(left, 0, right, 0);
                }

            }
        });

        // snapHelper is already non-null here, because Java runs field initializers after super()
        // returns and before the rest of the constructor body.
        snapHelper.attachToRecyclerView(this);
    }

    // selects the item that a fling snaps to
    public final SnapHelper snapHelper = new LinearSnapHelper() {
        // Overrides LinearSnapHelper's target choice so that a fling moves at most one card from
        // the card nearest the snap point, and reports the chosen card through selectItem.
        @Override
        public int findTargetSnapPosition(RecyclerView.LayoutManager layoutManager, int velocityX, int velocityY) {
            Activity activity = ScreenNavigator.getActivityFromContext(getContext());
            // Returning -1 (RecyclerView.NO_POSITION) makes SnapHelper decline the fling, so
            // RecyclerView runs a plain fling. This happens when the hosting activity is gone or
            // finishing.
            if (activity == null || activity.isFinishing())
                return -1;

            if (!(layoutManager instanceof RecyclerView.SmoothScroller.ScrollVectorProvider))
                return -1;

            // With no horizontal speed, or with at most one item, there is nothing to snap to.
            if (velocityX == 0 || layoutManager.getItemCount() <= 1)
                return -1;

            View closestView = findSnapView(layoutManager);

            if (closestView == null)
                return -1;

            int pos = layoutManager.getPosition(closestView);
            if (pos == -1)
                return -1;

            // If the nearest card has not yet reached the left edge in the fling's direction, it
            // becomes the target. Otherwise the target is its neighbour. For example, nearest pos
            // 3 with left -20 and velocityX 500 gives target 4, while left 20 gives 3.
            boolean forward = velocityX > 0;
            if (forward) {
                if (closestView.getLeft() > 0)
                    return selectItem(NewspaperListView.this, pos);
            } else {
                if (closestView.getLeft() < 0)
                    return selectItem(NewspaperListView.this, pos);
            }

            return selectItem(NewspaperListView.this, pos + (forward ? 1 : -1));
        }
    };

    public void setListener(SelectionListener listener) {
        selectionListener = listener;
    }

    /**
     * Returns pos unchanged so it can serve as the snap target. For a non-negative pos with a
     * listener set, it takes the publication at pos from the holder's list and loads its cover.
     */
    public static int selectItem(NewspaperListView view, int pos) {
        if (view.selectionListener != null && pos >= 0) {
            FavoriteCardHolder owner = ((FavoriteCardSelectionListener)view.selectionListener).owner;
            Publication p = owner.publications.get(pos);
            owner.loadCover(p, true);
        }

        return pos;
    }

    /**
     * Binds the items list one-to-one to thumbnail cells; positions index straight into items.
     */
    public class ThumbnailAdapter extends BaseFlowAdapter {
        public List<Publication> items = new ArrayList<>();

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            final NewspaperThumbnailView newspaperThumbnailView = new NewspaperThumbnailView(getContext());
            final NewspaperThumbnailViewHolder holder = new NewspaperThumbnailViewHolder(newspaperThumbnailView);

            // The position is read at tap time, not at bind time, so a recycled or moved cell
            // opens the publication it currently shows.
            holder.itemView.setOnClickListener((view) -> {
                NewspaperInfo info = new NewspaperInfo();
                int position = holder.getAdapterPosition();
                // NO_POSITION means the item is being removed or the adapter changed since the
                // last layout, so the tap is ignored.
                if (position == RecyclerView.NO_POSITION)
                    return;
                Publication p = items.get(position);
                info.title = p.name;
                info.issueDate = p.date;
                // Copied into a local so the null check and the call use the same listener.
                FlowBlockListener open = openListener;
                if (open != null)
                    open.onNewspaperOpen(info, true);
            });
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            NewspaperThumbnailViewHolder thumbnailViewHolder = (NewspaperThumbnailViewHolder) holder;
            Publication item = items.get(position);
            ThumbnailSizer sizer = new ThumbnailSizer(this, item);
            // The sizer width is 70% of the card; for example, an itemWidth of 300 gives 210,
            // while loadThumbnail still receives the full itemWidth and thumbHeight.
            sizer.width = (int)(itemWidth * 0.7f);

            NewspaperThumbnailView thumbnailView = (NewspaperThumbnailView) thumbnailViewHolder.itemView;
            thumbnailView.loadThumbnail(itemWidth, thumbHeight, sizer);
            // Asks for a new layout pass so the cell is measured again against the freshly bound
            // thumbnail.
            thumbnailViewHolder.itemView.requestLayout();
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

    }
}
