/*
 * Shows an edition as two linked lists, a section list (horizontal on tablets, vertical on phones)
 * and a horizontal strip of page spreads, and keeps their scroll positions in proportion. The list
 * the user last touched is stored in scrollingView, and only that list's scroll is mapped onto the
 * other by syncPagesToSection or syncSectionToPage, so the scroll each one causes does not bounce
 * back. On tablets a floating section title is repositioned after each page scroll, and the
 * matching label inside the spread is hidden. bindData opens the session on the embedded
 * PageSliderController and installs both adapters; until both have items, most methods return
 * early. Detaching releases the controller's zip file, subscription and disposables and drops both
 * adapters.
 */
package com.evsanor.pressreader.android.pageslider;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evsanor.pressreader.android.NewspaperView;

import app.reader.client.core.PublicationsHubController;
import app.core.ScreenNavigator;
import app.library.item.LibraryItem;
import app.issue.page.Page;
import app.article.util.ArticleUtils;
import app.util.io.IoUtils;
import app.publications.flow.ConfigurationListener;
import app.di.providers.PressApp;
import app.pageslider.PageSliderAdapter;
import app.pageslider.PageSliderController;
import app.pageslider.PageSpread;
import app.pageslider.PageViewHolder;
import app.pageslider.SectionAdapter;
import app.pageslider.SectionViewHolder;
import app.newspaper.render.LayoutRes;
import app.newspaper.render.ViewIds;

import org.reactivestreams.Subscription;

import java.lang.ref.WeakReference;
import java.util.List;

public class PageSliderView extends RelativeLayout {

    /**
     * On tablets this is a horizontal list with previous and next buttons; on phones it is the
     * vertical phone list with centring padding. The constructor picks one.
     */
    public final RecyclerView sectionView;
    public final RecyclerView pageView;
    /**
     * Set in onDetachedFromWindow; after that setExpanded stops early without changing visibility.
     */
    public volatile boolean detached;
    /**
     * Gap of 5 units scaled to density. updateSectionTitle reads it as this.sectionGap, and that
     * method also declares a local sectionGap of 15 units that shadows it.
     */
    public final int sectionGap;
    public Handler handler = new Handler();
    public PageSliderListener listener;
    /**
     * Read once at construction. When false, the page strip's parent is hidden and getPagesHeight
     * leaves out the thumbnail height.
     */
    public final boolean pagesVisible = PressApp.instance.getConfiguration().newspaperView.showPageThumbnails;
    /**
     * Holds the list the user last touched, or the list a method is about to scroll itself. The
     * sync methods only push scroll from this list to the other one, so the programmatic scroll
     * they cause is not echoed back.
     */
    public View scrollingView;
    public TextView sectionTitle;
    /**
     * A weak reference, so a holder the RecyclerView has dropped is not kept alive only to restore
     * its label alpha later.
     */
    public WeakReference<PageViewHolder> highlightedHolderRef;

    public final PageSliderController controller = new PageSliderController() {

        @Override
        public void recyclePages(final List<Page> pages) {
            // The list is read later on the handler's thread, and nothing happens if the adapters
            // were removed or emptied by then.
            handler.post(() -> {
                if (isReady(PageSliderView.this)) {
                    final PageSliderAdapter pageAdapter = (PageSliderAdapter) pageView.getAdapter();
                    final RecyclerView recyclerView = pageView;
                    for (Page p : pages) {
                        int pos = pageAdapter.indexOfPage(p);
                        if (pos != -1) {
                            PageViewHolder pageHolder = (PageViewHolder) recyclerView.findViewHolderForAdapterPosition(pos);
                            if (pageHolder != null) {
                                // setActive(true, true) is re-applied only to page views that are
                                // already active; inactive views stay untouched.
                                if (p.equals(pageHolder.item.leftPage) && pageHolder.leftPageView.active) {
                                    pageHolder.leftPageView.setActive(true, true);
                                }
                                if (p.equals(pageHolder.item.rightPage) && pageHolder.rightPageView.active) {
                                    pageHolder.rightPageView.setActive(true, true);
                                }
                            }
                        }
                    }
                    // Rebinds all spreads after the per-page pass, including pages whose position
                    // was not found.
                    pageAdapter.notifyDataSetChanged();
                }
            });
        }
    };

    public final ConfigurationListener configCallbacks = new ConfigurationListener() {
        @Override
        public void onConfigurationChanged(final Configuration config) {
            // paused is true only while the slider is expanded, so sections are remeasured only
            // while the slider is shown.
            if (isReady(PageSliderView.this) && controller.paused) {
                SectionAdapter sectionAdapter = (SectionAdapter) sectionView.getAdapter();
                sectionAdapter.measureSections();
                sectionAdapter.notifyDataSetChanged();
                // The 200 ms delay lets the list lay out at its new size before phone section
                // labels are rescaled.
                PageSliderView.this.postDelayed(() -> refreshSectionHolders(PageSliderView.this), 200L);
            }
        }

        @Override
        public void onTrimMemory(int level) {
            // The cache is cleared whatever the trim level is.
            controller.clearCache();
        }

    };

    public PageSliderView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(getLayout(), this);
        // A listener with an empty body still makes this layout clickable, so taps on its empty
        // areas are consumed instead of reaching views behind it.
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        // Both buttons are optional in the layout, and each one that is present calls
        // onBackPressed on the host activity. The back button is visible only on tablets.
        ImageView backBtn = (ImageView) findViewById(ViewIds.back);
        ImageView hideBtn = (ImageView) findViewById(ViewIds.hide_page_slider);
        if (backBtn != null) {
            backBtn.setVisibility(isTablet() ? VISIBLE : GONE);
            backBtn.setColorFilter(0xFFFFFFFF, PorterDuff.Mode.SRC_ATOP);
            backBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    final Activity activity = ScreenNavigator.getActivityFromContext(getContext());
                    activity.onBackPressed();
                }
            });
        }
        if (hideBtn != null) {
            hideBtn.setColorFilter(0xFFFFFFFF, PorterDuff.Mode.SRC_ATOP);
            hideBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    final Activity activity = ScreenNavigator.getActivityFromContext(getContext());
                    activity.onBackPressed();
                }
            });
        }
        setFocusable(true);
        sectionGap = ArticleUtils.scaleToDensity(5);
        sectionTitle = (TextView) findViewById(ViewIds.txtSection);
        // The branch fixes sectionView before any of the listeners below are attached to it.
        if (isTablet()) {
            View sectionViewParent = findViewById(ViewIds.sectionViewParent);
            if (sectionViewParent != null) {
                sectionViewParent.setVisibility(VISIBLE);
            }
            sectionView = (RecyclerView) findViewById(ViewIds.sectionView);
            sectionView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));

            findViewById(ViewIds.btnSectionPrev).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    moveSection(PageSliderView.this, true);
                }
            });
            findViewById(ViewIds.btnSectionNext).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    moveSection(PageSliderView.this, false);
                }
            });
        } else {
            sectionView = (RecyclerView) findViewById(ViewIds.sectionViewPhone);
            sectionView.setVisibility(VISIBLE);
            sectionView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
            sectionView.addItemDecoration(new RecyclerView.ItemDecoration() {

                @Override
                public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                    // Pad the first and last items so any section can be scrolled to the middle
                    int pos = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewLayoutPosition();
                    // With a measured height of 800 and 44 units scaling to 88, the first item is
                    // pushed down by 400 - 88 = 312, and the last item gets 400 below it. Before
                    // the first layout the height is 0, so the first item's offset is negative.
                    outRect.set(0, pos == 0 ? (int) (sectionView.getMeasuredHeight() / 2f - ArticleUtils.scaleToDensity(44)) : 0, 0, pos == sectionView.getAdapter().getItemCount() - 1 ? (int) (sectionView.getMeasuredHeight() / 2f) : 0);
                }

            });
        }
        View pageViewParent = findViewById(ViewIds.pageViewParent);
        // The height is set before layout. With pages hidden the parent is GONE, but the height is
        // still 50 scaled units.
        pageViewParent.getLayoutParams().height = getPagesHeight();
        if (!pagesVisible) {
            pageViewParent.setVisibility(GONE);
        }
        pageView = (RecyclerView) findViewById(ViewIds.pageView);
        pageView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        pageView.addItemDecoration(createPageItemDecoration());
        // Any strip scroll, whether from the user or from code, calls onPagesScrolled.
        // syncSectionToPage moves the sections only when pageView is scrollingView.
        pageView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(final RecyclerView recyclerView, final int dx, final int dy) {
                onPagesScrolled(PageSliderView.this);
            }
        });
        // Returning false records the touched list and still lets the RecyclerView handle the
        // gesture.
        pageView.setOnTouchListener((v, event) -> {
            scrollingView = v;
            return false;
        });
        // A section scroll drives the page strip first, then rescales the phone section labels.
        sectionView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(final RecyclerView recyclerView, final int dx, final int dy) {
                syncPagesToSection(PageSliderView.this);
                refreshSectionHolders(PageSliderView.this);
            }
        });
        sectionView.setOnTouchListener((v, event) -> {
            scrollingView = v;
            return false;
        });
    }

    /* ---------------------------------------------------------------------------------------------
       Sync section and page scroll
       ---------------------------------------------------------------------------------------------
    */

    public static boolean isReady(final PageSliderView sliderView) {
        // Ready means both adapters are installed and neither one is empty.
        return sliderView.hasAdapters();
    }

    public static void syncPagesToSection(final PageSliderView sliderView) {
        // Exits unless sectionView was marked as the scrolling list. This stops the page scroll
        // done here from feeding back into syncSectionToPage.
        if (sliderView.sectionView != sliderView.scrollingView || !sliderView.hasAdapters()) {
            return;
        }
        PageSliderAdapter pageAdapter = (PageSliderAdapter) sliderView.pageView.getAdapter();
        // Map the section list's scroll offset onto the page strip
        float coef_pages2section = (pageAdapter.contentWidth - sliderView.getPagesWidth()) * 1f / sliderView.getSectionContentSize();
        // Example: page content 5000 wide, a strip 1000 wide and section content 2000 give a ratio
        // of 2, so a section scroll of 300 becomes a page scroll of 600.
        int scroll = (int) (sliderView.getSectionScroll() * coef_pages2section);
        // Sums spread widths until the sum reaches the target. With spreads 400 wide and a target
        // of 600, spread 1 is the first to reach it (800), so it is placed at 800 - 400 - 600 =
        // -200. If no spread reaches the target, nothing scrolls.
        for (int i = 0, offset = 0; i < pageAdapter.getItemCount(); i++) {
            int pageSpreadWidth = pageAdapter.getItem(i).getWidth();
            offset += pageSpreadWidth;
            if (offset >= Math.abs(scroll)) {
                ((LinearLayoutManager) sliderView.pageView.getLayoutManager()).scrollToPositionWithOffset(i, offset - pageSpreadWidth - scroll);
                break;
            }
        }
        // Posted so the title is placed after the strip has laid out at its new position.
        sliderView.post(() -> sliderView.updateSectionTitle());
    }

    public static void onPagesScrolled(final PageSliderView pageSlider) {
        pageSlider.syncSectionToPage();
    }

    private Page getCurrentPage() {
        return controller.getCurrentPage();
    }

    /**
     * Rebuilds the strip's horizontal offset from the layout. It adds the widths of the spreads
     * before the first visible one to how far that spread sits past the left edge.
     */
    private int getPageViewScrollX() {
        if (!hasAdapters()) {
            return 0;
        }
        PageSliderAdapter pageAdapter = (PageSliderAdapter) pageView.getAdapter();
        int pagePos = ((LinearLayoutManager) pageView.getLayoutManager()).findFirstVisibleItemPosition();
        int scroll = 0;
        for (int i = 0; i < pagePos; i++) {
            scroll += pageAdapter.getItem(i).getWidth();
        }
        if (pagePos >= 0) {
            RecyclerView.ViewHolder holder = pageView.findViewHolderForAdapterPosition(pagePos);
            if (holder != null) {
                scroll += Math.abs(holder.itemView.getLeft());
                // The first spread also carries the left decoration spacing. With spacing 20, a
                // left edge of 20 gives |20 - 20| = 0, a left edge of 5 gives 15, and a left edge
                // of -30 gives 30 + 20 = 50.
                if (pagePos == 0) {
                    if (holder.itemView.getLeft() >= 0) {
                        scroll = Math.abs(holder.itemView.getLeft() - pageAdapter.getItem(0).spacing);
                    } else {
                        scroll += pageAdapter.getItem(0).spacing;
                    }
                }
            }
        }
        // If the first visible holder is unbound, only the summed widths count. With no visible
        // item the sum is 0.
        return Math.max(0, scroll);
    }

    /**
     * Before the first layout the width is 0, so the screen width is used instead.
     */
    private int getPagesWidth() {
        int w = pageView.getWidth();
        return w > 0 ? w : ArticleUtils.getScreenSize(getContext()).x;
    }

    private int getSectionContentSize() {
        SectionAdapter sectionAdapter = (SectionAdapter) sectionView.getAdapter();
        // On tablets the horizontal viewport width is subtracted from the total size; the vertical
        // phone list uses the full total. A result of zero or less falls back to the total.
        int w = sectionAdapter.totalSize - ((((LinearLayoutManager) sectionView.getLayoutManager()).getOrientation() == RecyclerView.HORIZONTAL) ? sectionView.getWidth() : 0);
        return w > 0 ? w : sectionAdapter.totalSize;
    }

    public final void syncSectionToPage() {
        // Only a scroll that starts from the page strip moves the section list, but the title is
        // updated in all cases.
        if (pageView != scrollingView) {
        } else {
            if (!hasAdapters()) {
                return;
            }
            PageSliderAdapter pageAdapter = (PageSliderAdapter) pageView.getAdapter();
            float coef_pages2section = (pageAdapter.contentWidth - getPagesWidth()) * 1f / getSectionContentSize();
            // This is the inverse of syncPagesToSection's mapping. With a ratio of 2, a page
            // offset of 600 becomes 300, applied by placing item 0 at -300.
            int sectionOffset = (int) (getPageViewScrollX() / coef_pages2section);
            ((LinearLayoutManager) sectionView.getLayoutManager()).scrollToPositionWithOffset(0, -sectionOffset);
        }
        updateSectionTitle();
    }

    /* ---------------------------------------------------------------------------------------------
       Utils
       ---------------------------------------------------------------------------------------------
    */

    private int getSectionScroll() {
        // Rebuilds the section list's offset from its laid out children. A section without a bound
        // holder counts its full measuredSize.
        if (!hasAdapters()) {
            return 0;
        }
        final SectionAdapter sectionAdapter = (SectionAdapter) sectionView.getAdapter();
        final LinearLayoutManager layoutManager = (LinearLayoutManager) sectionView.getLayoutManager();
        float scroll = 0;
        int left = 0,
                right = ArticleUtils.scaleToDensity(20);
        // Reference line at half the list's measured height; the vertical list's offset is
        // measured against it.
        final float mRecyclerViewHalfWidth = sectionView.getMeasuredHeight() / 2f;
        for (int i = 0; i < sectionAdapter.getItemCount(); i++) {
            final RecyclerView.ViewHolder holder = sectionView.findViewHolderForLayoutPosition(i);
            if (holder != null) {
                // Horizontal: a section whose right edge is at or before 0 adds its size. The
                // first section still on screen adds how far its left edge is scrolled off, and
                // the loop stops there.
                if (layoutManager.getOrientation() == RecyclerView.HORIZONTAL) {
                    scroll += holder.itemView.getRight() <= 0 ? sectionAdapter.getSection(i).measuredSize : Math.abs(holder.itemView.getLeft());
                    if (holder.itemView.getRight() >= 0) {
                        break;
                    }
                } else {
                    // Vertical: a holder that starts at or below the middle line ends the walk
                    // without adding anything.
                    if (holder.itemView.getTop() >= mRecyclerViewHalfWidth) {
                        break;
                    }
                    // The band ends at the middle line and is as tall as section i.
                    // RectF.intersect replaces holderRect with the overlap when the two meet, and
                    // the next line rebuilds that same overlap.
                    RectF holderRect = new RectF(left, holder.itemView.getTop(), right, holder.itemView.getBottom());
                    RectF listRect = new RectF(left, mRecyclerViewHalfWidth - sectionAdapter.getSection(i).measuredSize, right, mRecyclerViewHalfWidth);
                    if (holderRect.intersect(listRect)) {
                        RectF offsetHolderRect = new RectF(left, Math.max(holderRect.top, listRect.top), right, Math.min(holderRect.bottom, listRect.bottom));
                        // If the holder starts below the band's top, or it is the last section,
                        // the overlap height is added; otherwise the size minus the overlap is
                        // added. A holder that misses the band adds its full size.
                        scroll += ((holderRect.top > listRect.top || i == sectionAdapter.getItemCount() - 1) ? offsetHolderRect.height() : sectionAdapter.getSection(i).measuredSize - offsetHolderRect.height());
                    } else {
                        scroll += sectionAdapter.getSection(i).measuredSize;
                    }
                    // The walk stops at the holder that reaches the middle line.
                    if (holder.itemView.getBottom() >= mRecyclerViewHalfWidth) {
                        break;
                    }
                }
            } else {
                scroll += sectionAdapter.getSection(i).measuredSize;
            }
        }

        // Clamped so that a list pulled past its start reports 0.
        return Math.max(0, (int) scroll);
    }

    public final void updateSectionTitle() {

        // The floating title is positioned only on tablets, and phones return before any highlight
        // is touched.
        if (!isTablet()) {
            return;
        }

        // Restores the labels of the previously highlighted spread first, so at most one spread
        // has hidden labels.
        highlightHolder(null, null);

        SectionAdapter sectionAdapter = (SectionAdapter) sectionView.getAdapter();
        PageSliderAdapter pageAdapter = (PageSliderAdapter) pageView.getAdapter();
        if (sectionAdapter == null || pageAdapter == null) {
            return;
        }

        final LinearLayoutManager layoutManager = (LinearLayoutManager) pageView.getLayoutManager();
        final LibraryItem edition = controller.session;
        // Local 15-unit gap. this.sectionGap further down is the 5-unit field.
        final int sectionGap = ArticleUtils.scaleToDensity(15);
        // The reference spread is the first visible one in left-to-right editions and the last
        // visible one in right-to-left editions.
        final int itemPos = edition.rightToLeft ? layoutManager.findLastVisibleItemPosition() : layoutManager.findFirstVisibleItemPosition();
        if (itemPos == RecyclerView.NO_POSITION) {
            return;
        }
        final PageViewHolder holder = (PageViewHolder) pageView.findViewHolderForAdapterPosition(itemPos);
        if (holder == null) {
            return;
        }

        final PageSpread spread = pageAdapter.getItem(itemPos);
        PageSliderPageView viewInFrame = holder.leftPageView;
        if (edition.rightToLeft) {
            // Right-to-left: the right page is in frame once the spread's right edge is within the
            // strip width plus that page's image width plus the gap.
            if (holder.rightPageView.page != null && holder.itemView.getRight() <= pageView.getMeasuredWidth() + holder.rightPageView.getImageWidth() + sectionGap) {
                viewInFrame = holder.rightPageView;
            }
        } else {
            // Left-to-right: the right page is in frame once the left page and the gap have
            // scrolled off. With leftSize 300 and a gap of 15, a left edge of -320 picks the right
            // page, while -310 keeps the left one.
            if (holder.rightPageView.page != null && holder.itemView.getLeft() < -(spread.leftSize + sectionGap)) {
                viewInFrame = holder.rightPageView;
            }
        }
        Page page = viewInFrame.page;
        // Hides the in-strip label of the page the floating title now shows.
        highlightHolder(holder, page);
        // The text and width limit are rebound only when the section changes; otherwise the
        // previous measurement is reused.
        if (!sectionTitle.getText().equals(page.section)) {
            PageViewHolder.bindText(page, sectionTitle);
            // The limit comes from the spread holding the section spread's right page. It is both
            // page widths if that spread's pages share a section, else the width of whichever page
            // is in this section. If neither page matches, the old limit stays.
            int leftInSectionPos = pageAdapter.indexOfPage(controller.getSectionSpread(page).rightPage);
            if (leftInSectionPos != RecyclerView.NO_POSITION) {
                PageSpread leftInSectionSpread = pageAdapter.getItem(leftInSectionPos);
                if (leftInSectionSpread.leftPage != null && leftInSectionSpread.rightPage != null && leftInSectionSpread.leftPage.section.equals(leftInSectionSpread.rightPage.section)) {
                    sectionTitle.setMaxWidth(leftInSectionSpread.leftSize + leftInSectionSpread.rightSize);
                } else if (leftInSectionSpread.leftPage != null && leftInSectionSpread.leftPage.section.equals(page.section)) {
                    sectionTitle.setMaxWidth(leftInSectionSpread.leftSize);
                } else if (leftInSectionSpread.rightPage != null && leftInSectionSpread.rightPage.section.equals(page.section)) {
                    sectionTitle.setMaxWidth(leftInSectionSpread.rightSize);
                }
            }
            // Measuring with 0 (unspecified) specs refreshes getMeasuredWidth for the new text
            // before it is used below.
            sectionTitle.measure(0, 0);
        }
        int pagesWidth = getPagesWidth();
        // Left-to-right starts the title gap pixels inside the in-frame page. Right-to-left ends
        // it gap pixels before the spread's right edge.
        int left = edition.rightToLeft
                ? holder.itemView.getRight() - sectionTitle.getMeasuredWidth() - sectionGap
                : holder.itemView.getLeft() + sectionGap + viewInFrame.getLeft();
        if (edition.rightToLeft) {
            // Right-to-left: the title never extends past the strip's right edge, and it sticks to
            // that edge while the section continues on the next page.
            left = Math.min(pagesWidth - sectionTitle.getMeasuredWidth(), left);
            if (page.nextPage() != null && page.nextPage().section.equals(page.section)) {
                left = pagesWidth - sectionTitle.getMeasuredWidth();
            }
        } else {
            // The title sticks to the edge while the section continues on the previous page
            left = Math.max(0, page.previousPage() != null && page.previousPage().section.equals(page.section) ? 0 : left);
        }
        // pPage is the next page in reading order. If the spread's two pages share a section and
        // pPage is one of them, it steps one page further, past this spread.
        Page pPage = edition.rightToLeft ? page.previousPage() : page.nextPage();
        if (pPage != null) {
            if (holder.item.leftPage != null && holder.item.rightPage != null && holder.item.leftPage.section.equals(holder.item.rightPage.section)) {
                if (holder.item.leftPage == pPage || holder.item.rightPage == pPage) {
                    pPage = edition.rightToLeft ? pPage.previousPage() : pPage.nextPage();
                }
            }
        }
        // Only a bound neighbour that starts a different section can push the title back.
        if (pPage != null && !pPage.section.equals(page.section)) {

            final int pPos = pageAdapter.indexOfPage(pPage);
            if (pPos != RecyclerView.NO_POSITION) {
                PageViewHolder pHolder = (PageViewHolder) pageView.findViewHolderForAdapterPosition(pPos);
                if (pHolder != null) {
                    // Push the title away so it does not overlap the next section's start
                    if (edition.rightToLeft) {
                        int pLeft = pHolder.itemView.getRight() - sectionGap;
                        if (pPage.equals(pHolder.leftPageView.page) && pHolder.rightPageView.page != null) {
                            pLeft -= pHolder.rightPageView.getWidth();
                        }
                        // Right-to-left: if the neighbour's edge plus the field gap reaches the
                        // title's area at the right edge, the title moves to just after that edge.
                        if (pLeft + this.sectionGap > pageView.getMeasuredWidth() - sectionTitle.getMeasuredWidth()) {
                            left = pLeft + this.sectionGap;
                        }
                    } else {
                        int pLeft = pHolder.itemView.getLeft() + sectionGap;
                        if (pPage.equals(pHolder.rightPageView.page)) {
                            pLeft += pHolder.rightPageView.getLeft();
                        }
                        // Left-to-right example: with title width 200, field gap 10 and the next
                        // section at 150, 210 > 150, so left becomes 150 - 200 - 10 = -60. The
                        // title slides partly off the left edge ahead of the new section.
                        if (sectionTitle.getMeasuredWidth() + this.sectionGap > pLeft) {
                            left = pLeft - sectionTitle.getMeasuredWidth() - this.sectionGap;
                        }
                    }
                }
            }
        }
        sectionTitle.setTranslationX(left);
        // When the section name is just the page number, the text is blanked; the translation and
        // highlight still apply.
        if (String.valueOf(page.number).equals((page.section))) {
            sectionTitle.setText("");
        }
    }

    /* ---------------------------------------------------------------------------------------------
       RecyclerView handling
       ---------------------------------------------------------------------------------------------
    */

    public static void refreshSectionHolders(PageSliderView sliderView) {
        // Only the phone section list rescales its labels; on tablets nothing happens.
        // refreshSectionItems does the same as an instance method.
        if (!sliderView.isTablet()) {
            for (int i = 0; i < sliderView.sectionView.getChildCount(); i++) {
                SectionViewHolder holder = (SectionViewHolder) sliderView.sectionView.findContainingViewHolder(sliderView.sectionView.getChildAt(i));
                if (holder != null) {
                    holder.updateTextScale();
                }
            }
        }
    }

    @Override
    public void onAttachedToWindow() {
        // Pairs with the unregister call in onDetachedFromWindow, so configuration and memory
        // callbacks arrive only while the view is attached.
        getContext().registerComponentCallbacks(configCallbacks);
        super.onAttachedToWindow();
    }

    @Override
    public void onDetachedFromWindow() {
        getContext().unregisterComponentCallbacks(configCallbacks);
        // Marks the controller as released and drops its pending work, zip file and stream
        // subscription.
        controller.released = true;
        controller.loadDisposables.clear();
        controller.disposables.clear();
        IoUtils.closeQuietly(controller.zipFile);
        controller.zipFile = null;
        Subscription subscription = controller.subscription;
        if (subscription != null) {
            subscription.cancel();
        }
        controller.subscription = null;
        scrollingView = null;
        // With no adapters, hasAdapters is false, so later sync and scroll calls return early.
        // bindData must run again before content shows.
        sectionView.setAdapter(null);
        pageView.setAdapter(null);
        highlightedHolderRef = null;
        detached = true;
        listener = null;
        super.onDetachedFromWindow();
    }

    /* ---------------------------------------------------------------------------------------------
       Public API
       ---------------------------------------------------------------------------------------------
    */

    public boolean isTablet() {
        // Normal or larger screens count as tablets, and this sets the section list's orientation
        // at construction.
        return ArticleUtils.isNormalOrLarger();
    }

    public int getLayout() {
        return LayoutRes.page_slider;
    }

    public PageSliderController getPageSliderController() {
        return controller;
    }

    public int getPagesHeight() {
        // Thumbnail height when pages are shown, plus a fixed 50 units scaled to density.
        return (pagesVisible ? PageSliderPageView.getImageHeight() : 0) + ArticleUtils.scaleToDensity(50);
    }

    public void rebindCurrentSection() {
        // Reopens the zip only when a session is bound and no zip is open. Earlier disposables are
        // cleared first, so only this open is tracked.
        if (controller.session != null && controller.zipFile == null) {
            controller.disposables.clear();
            controller.disposables.add(controller.openZipFile());
        }
    }

    public RecyclerView.ItemDecoration createPageItemDecoration() {
        return new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(final Rect outRect, final View itemView, final RecyclerView parent, final RecyclerView.State state) {
                int pos = ((RecyclerView.LayoutParams) itemView.getLayoutParams()).getViewLayoutPosition();
                PageSpread spread = ((PageSliderAdapter) parent.getAdapter()).getItem(pos);
                int padLeft = 0, padRight = 0;
                // Spacing pads only the outer edges of the first and last spreads. With a single
                // spread, only the left padding applies because of the else-if. getPageViewScrollX
                // takes this left padding back out.
                if (pos == 0) {
                    padLeft = spread.spacing;
                } else if (pos == parent.getAdapter().getItemCount() - 1) {
                    padRight = spread.spacing;
                }
                outRect.set(padLeft, 0, padRight, 0);
            }
        };
    }

    public PageSliderAdapter createPageAdapter() {
        return new PageSliderAdapter(ScreenNavigator.getActivityFromContext(getContext()), controller) {
            @Override
            public void onPageClick(final PageSliderPageView pageView) {
                try {
                    // pageView is marked as the scrolling list so the scroll that follows updates
                    // the sections. Passing updatePages as false only rebinds both adapters, and
                    // the strip does not move.
                    PageSliderView.this.controller.setCurrentPage(pageView.page);
                    scrollingView = PageSliderView.this.pageView;
                    scrollToCurrentPage(false, false);
                } finally {
                    // In finally, so the page is opened even if selecting or rebinding throws.
                    notifyPageSelected(pageView.page.number);
                }
            }
        };
    }

    public static void moveSection(PageSliderView sliderView, boolean isBack) {
        int pos;
        LinearLayoutManager sectionLayoutManager = (LinearLayoutManager) sliderView.sectionView.getLayoutManager();
        // Steps one past the range of completely visible sections. With sections 3 to 6 fully
        // shown, back scrolls to 2 and next scrolls to 7.
        int firstVisible = sectionLayoutManager.findFirstCompletelyVisibleItemPosition();
        int lastVisible = sectionLayoutManager.findLastCompletelyVisibleItemPosition();
        if (isBack) {
            pos = firstVisible - 1;
            sectionLayoutManager.scrollToPosition(pos);
        } else {
            pos = lastVisible + 1;
            sectionLayoutManager.scrollToPosition(pos);
        }
    }

    public void notifyPageSelected(int pageNumber) {
        // Opens the page after 200 ms. The listener is cast to PublicationsHubController, so no
        // other listener type works here; a null listener, as after detach, does nothing.
        handler.postDelayed(() -> {
            if (listener != null) {
                NewspaperView.openPage(((PublicationsHubController) listener).owner.newspaperView, pageNumber);
            }
        }, 200);
    }

    public final void highlightHolder(final PageViewHolder pageHolder, final Page page) {
        // If the previous spread still exists, its three labels are made opaque again.
        if (highlightedHolderRef != null) {
            PageViewHolder mPageViewHolder = highlightedHolderRef.get();
            if (mPageViewHolder != null) {
                mPageViewHolder.leftSectionText.setAlpha(1f);
                mPageViewHolder.rightSectionText.setAlpha(1f);
                mPageViewHolder.doubleSectionText.setAlpha(1f);
            }
            highlightedHolderRef = null;
        }

        if (pageHolder != null) {
            highlightedHolderRef = new WeakReference<PageViewHolder>(pageHolder);
            // The double label is always hidden, while the left and right labels are hidden only
            // for the page passed in. A null holder just clears the old highlight.
            pageHolder.doubleSectionText.setAlpha(0f);
            if (page != null && page.equals(pageHolder.item.leftPage)) {
                pageHolder.leftSectionText.setAlpha(0f);
            } else {
                pageHolder.leftSectionText.setAlpha(1f);
            }
            if (page != null && page.equals(pageHolder.item.rightPage)) {
                pageHolder.rightSectionText.setAlpha(0f);
            } else {
                pageHolder.rightSectionText.setAlpha(1f);
            }
        }
    }

    public final boolean hasAdapters() {
        final SectionAdapter sectionAdapter = (SectionAdapter) sectionView.getAdapter();
        final PageSliderAdapter pageAdapter = (PageSliderAdapter) pageView.getAdapter();
        // A missing adapter and an empty adapter both count as not ready.
        return sectionAdapter != null && pageAdapter != null
                && sectionAdapter.getItemCount() > 0
                && pageAdapter.getItemCount() > 0;
    }

    public void setExpanded(final boolean expanded) {
        // Early path when not ready, when expanding without a current page, after detach, or
        // without a session. Loading stops, paused becomes false and visibility is left as it is.
        if (!hasAdapters() || (expanded && getCurrentPage() == null) || (detached || controller.session == null)) {
            controller.paused = false;
            controller.loadDisposables.clear();
            if (controller.paused) {
                controller.prefetchPages();
            }
            return;
        }
        // paused follows the expanded state, and onConfigurationChanged remeasures only while it
        // is true. Pages are prefetched only on expand.
        controller.paused = expanded;
        controller.loadDisposables.clear();
        if (controller.paused) {
            controller.prefetchPages();
        }
        // On collapse the toolbars are shown; on expand the next touch is not skipped. In both
        // cases the toolbars are then refreshed.
        if (listener != null) {
            PublicationsHubController mPublicationActivity = (PublicationsHubController) listener;
            if (expanded) {
                mPublicationActivity.owner.newspaperView.skipNextTouch = false;
            } else {
                NewspaperView.showToolbars(mPublicationActivity.owner.newspaperView);
            }
            NewspaperView.refreshToolbars(mPublicationActivity.owner.newspaperView);
        }
        // Content is refreshed before the view becomes visible.
        if (expanded) {
            refresh();
        }
        setVisibility(expanded ? VISIBLE : GONE);
    }

    public void scrollToCurrentPage(final boolean resetScrolling, final boolean updatePages) {

        if (!hasAdapters()) {
            return;
        }
        final SectionAdapter sectionAdapter = (SectionAdapter) sectionView.getAdapter();
        final PageSliderAdapter pageAdapter = (PageSliderAdapter) pageView.getAdapter();

        // Both adapters are rebound even when no scroll follows.
        sectionAdapter.notifyDataSetChanged();
        pageAdapter.notifyDataSetChanged();

        if (updatePages) {
            int pos = pageAdapter.indexOfPage(getCurrentPage());
            if (pos != RecyclerView.NO_POSITION) {
                PageSpread spread = pageAdapter.getItem(pos);
                final LinearLayoutManager layoutManager = (LinearLayoutManager) pageView.getLayoutManager();
                int firstVisible = layoutManager.findFirstCompletelyVisibleItemPosition();
                int lastVisible = layoutManager.findLastCompletelyVisibleItemPosition();
                // Scrolls only when the current spread is not completely visible. The offset puts
                // the spread's left-page boundary at the centre: a width of 1000 and leftSize 300
                // give 200, so the left page spans 200 to 500.
                if (pos < firstVisible || pos > lastVisible) {
                    int offset = (int) (getPagesWidth() / 2f) - spread.leftSize;
                    // A null scrollingView keeps this jump from moving the section list; otherwise
                    // the sections follow the strip.
                    if (resetScrolling) {
                        scrollingView = null;
                    } else {
                        scrollingView = this.pageView;
                    }
                    ((LinearLayoutManager) pageView.getLayoutManager()).scrollToPositionWithOffset(pos, offset);
                    post(() -> updateSectionTitle());
                }
            }
        }
    }

    public void refresh() {
        // Remeasures sections, marks pageView as the scrolling list, places the title and jumps to
        // the current page. After 100 ms the phone labels are rescaled, and a posted step syncs
        // the sections once the jump has been laid out.
        SectionAdapter sectionAdapter = (SectionAdapter) sectionView.getAdapter();
        if (sectionAdapter != null && sectionAdapter.getItemCount() > 0) {
            sectionAdapter.measureSections();
        }
        scrollingView = pageView;
        updateSectionTitle();
        scrollToCurrentPage(false, true);
        postDelayed(this::refreshSectionItems, 100);
        post(() -> {
            scrollingView = PageSliderView.this.pageView;
            syncSectionToPage();
        });
    }

    public final void refreshSectionItems() {
        // Same rescale as refreshSectionHolders, used as a delayed method reference from refresh.
        if (!isTablet()) {
            for (int i = 0; i < sectionView.getChildCount(); i++) {
                SectionViewHolder holder = (SectionViewHolder) sectionView.findContainingViewHolder(sectionView.getChildAt(i));
                if (holder != null) {
                    holder.updateTextScale();
                }
            }
        }
    }

    public void bindData(final LibraryItem session) {
        // A missing session or article id list leaves the slider unbound.
        if (session == null || session.articleIdList == null) {
            return;
        }
        // The session is opened on the controller before both adapters are created around it.
        controller.openSession(session);
        sectionView.setAdapter(new SectionAdapter(ScreenNavigator.getActivityFromContext(getContext()), controller) {});
        pageView.setAdapter(createPageAdapter());
    }

    /* ---------------------------------------------------------------------------------------------
       Interface
       ---------------------------------------------------------------------------------------------
    */

    public interface PageSliderListener {
    }
}
